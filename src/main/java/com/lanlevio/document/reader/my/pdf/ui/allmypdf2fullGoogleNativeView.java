/*
 * Places the native ad preloaded through NativeAdManagerfull into a given container.
 * LoadAdViewNativeallmypdf clears the container and asks that manager for its ad. When an ad is
 * present, it inflates the ad_unified_allmypdf10 layout, fills headline, body, call to action,
 * icon and media, and adds the view as the only child. With no ad, the container stays empty.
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

public class allmypdf2fullGoogleNativeView {
    private int allmypdfadsh_ads = 0;

    /**
     * Callers must implement all four hooks; BuildAd in allmypdf2fullNativeAdsView passes empty
     * ones.
     */
    public interface Callback {
        void OnSuccess();

        void onClick();

        void OnFail();

        void onClose();
    }
    /**
     * Replaced on every call to LoadAdViewNativeallmypdf.
     */
    private NativeAd preloadedAd;
    private NativeAdManagerfull nativeAdManagerfull;
    public void LoadAdViewNativeallmypdf(Context context,
                                         LinearLayout ace_auto_native_ad_container, Callback callback) {

        // Clearing first means that when the manager has no ad, the container ends up empty rather
        // than showing an older ad.
        ace_auto_native_ad_container.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(context);

        preloadedAd = NativeAdManagerfull.getInstance().getNativeAd();

        if (preloadedAd != null) {
            // Inflated without a parent; the root of ad_unified_allmypdf10 must be a NativeAdView,
            // or the cast throws.
            NativeAdView add = (NativeAdView) mInflater.inflate(R.layout.ad_unified_allmypdf10, null);
            // Registering these asset views tells the NativeAdView which children carry the
            // headline, body, button, icon and media for click and impression handling.
            add.setHeadlineView(add.findViewById(R.id.ad_headline));
            add.setBodyView(add.findViewById(R.id.ad_body));
            add.setCallToActionView(add.findViewById(R.id.ad_call_to_action));
            add.setIconView(add.findViewById(R.id.ad_icon));
            add.setMediaView((MediaView) add.findViewById(R.id.ace_auto_ad_media));

            add.getMediaView().setMediaContent(preloadedAd.getMediaContent());
            ((TextView) add.getHeadlineView()).setText(preloadedAd.getHeadline());

            // Ad body
            if (preloadedAd.getBody() == null) {
                // A missing body or call to action becomes INVISIBLE and keeps its space, whereas
                // a missing icon becomes GONE and collapses.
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

            // Bound only after every asset view is registered and filled, so the ad is attached to
            // a fully populated view.
            add.setNativeAd(preloadedAd);

            // Leaves the container with this single child, so repeated calls swap the ad instead
            // of adding more.
            ace_auto_native_ad_container.removeAllViews();
            ace_auto_native_ad_container.addView(add);
        }


    }



}
