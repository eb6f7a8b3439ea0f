/*
 * Places the native ad preloaded through NativeAdManagerfull into a caller's container using the
 * allmypdf_splash_fullscreen_admob_ad_layout3 layout. LoadAdViewNativeallmypdf clears the
 * container and fetches the manager's ad. When an ad exists, it binds headline, body, call to
 * action, icon and media, and adds the view as the container's only child. With no ad, the
 * container is left empty.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.lanlevio.document.reader.my.pdf.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class allmypdf2noMediaGoogleNativeView {
    private int allmypdfadsh_ads = 0;

    /**
     * Callers have to implement all four hooks.
     */
    public interface Callback {
        void OnSuccess();

        void onClick();

        void OnFail();

        void onClose();
    }
    /**
     * Set again from the manager on each call.
     */
    private NativeAd preloadedAd;
    private NativeAdManagerfull nativeAdManagerfull;
    public void LoadAdViewNativeallmypdf(Context context,
                                         LinearLayout ace_auto_native_ad_container, Callback callback) {

        // Clearing before the null check means a missing ad leaves the container blank instead of
        // keeping a previous one.
        ace_auto_native_ad_container.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(context);

        preloadedAd = NativeAdManagerfull.getInstance().getNativeAd();

        if (preloadedAd != null) {
            // Inflated without a parent; the root of this layout has to be a NativeAdView, or the
            // cast throws.
            NativeAdView add = (NativeAdView) mInflater.inflate(R.layout.allmypdf_splash_fullscreen_admob_ad_layout3, null);
            add.setHeadlineView(add.findViewById(R.id.ad_headline));
            add.setBodyView(add.findViewById(R.id.ad_body));
            add.setCallToActionView(add.findViewById(R.id.ad_call_to_action));
            add.setIconView(add.findViewById(R.id.ad_icon));
            // The layout must contain a MediaView with id ace_auto_ad_media; otherwise
            // getMediaView returns null and setting the media content below throws.
            add.setMediaView((MediaView) add.findViewById(R.id.ace_auto_ad_media));

            // Media content is set here as well, so this layout also shows the ad's image or
            // video.
            add.getMediaView().setMediaContent(preloadedAd.getMediaContent());
            ((TextView) add.getHeadlineView()).setText(preloadedAd.getHeadline());

            // Ad body
            if (preloadedAd.getBody() == null) {
                // INVISIBLE keeps the body's space, whereas the icon branch below uses GONE to
                // drop it.
                add.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                add.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) add.getBodyView()).setText(preloadedAd.getBody());
            }

            // Call to action button
            if (preloadedAd.getCallToAction() == null) {
                add.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                add.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) add.getCallToActionView()).setText(preloadedAd.getCallToAction());
            }

            // App icon
            if (preloadedAd.getIcon() == null) {
                add.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) add.getIconView()).setImageDrawable(preloadedAd.getIcon().getDrawable());
                add.getIconView().setVisibility(View.VISIBLE);
            }

            // Assign the native ad to the native ad view
            add.setNativeAd(preloadedAd);

            // Leaves this ad view as the only child, so a repeat call replaces it rather than
            // stacking another.
            ace_auto_native_ad_container.removeAllViews();
            ace_auto_native_ad_container.addView(add);
        }


    }



}
