/*
 * Places the native ad preloaded through NativeAdManager into a given container.
 * LoadAdViewNativeallmypdf clears the container and asks the manager for its ad. When an ad is
 * present, it inflates the ad_unified_allmypdf12 layout, binds headline, body, call to action,
 * icon and media, and adds the view as the container's only child. With no ad, the container is
 * left empty.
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

public class allmypdf2GoogleNativeView {
    private int allmypdfadsh_ads = 0;

    /**
     * Callers must implement all four hooks; BuildAd in allmypdf2NativeAdsView supplies empty
     * ones.
     */
    public interface Callback {
        void OnSuccess();

        void onClick();

        void OnFail();

        void onClose();
    }
    /**
     * Overwritten by each call to LoadAdViewNativeallmypdf.
     */
    private NativeAd preloadedAd;
    private NativeAdManager nativeAdManager;
    public void LoadAdViewNativeallmypdf(Context context,
                                         LinearLayout ace_auto_native_ad_container, Callback callback) {

        // Clearing first means a null ad leaves the container empty rather than keeping an earlier
        // ad.
        ace_auto_native_ad_container.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(context);

        preloadedAd = NativeAdManager.getInstance().getNativeAd();

        if (preloadedAd != null) {
            // Inflated with no parent; the layout root has to be a NativeAdView, or this cast
            // throws.
            NativeAdView add = (NativeAdView) mInflater.inflate(R.layout.ad_unified_allmypdf12, null);
            // Registering the asset views lets the NativeAdView attribute clicks and impressions
            // to them.
            add.setHeadlineView(add.findViewById(R.id.ad_headline));
            add.setBodyView(add.findViewById(R.id.ad_body));
            add.setCallToActionView(add.findViewById(R.id.ad_call_to_action));
            add.setIconView(add.findViewById(R.id.ad_icon));
            add.setMediaView((MediaView) add.findViewById(R.id.ace_auto_ad_media));

            add.getMediaView().setMediaContent(preloadedAd.getMediaContent());
            ((TextView) add.getHeadlineView()).setText(preloadedAd.getHeadline());

            // Ad body
            if (preloadedAd.getBody() == null) {
                // INVISIBLE keeps the body's space in the layout, while a missing icon below uses
                // GONE and collapses its space.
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

            // Leaves exactly one child, so a second call replaces the ad rather than stacking a
            // copy.
            ace_auto_native_ad_container.removeAllViews();
            ace_auto_native_ad_container.addView(add);
        }
    }



}
