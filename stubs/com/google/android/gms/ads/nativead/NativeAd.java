// Stand-in for Google Mobile Ads' NativeAd: a placeholder whose texts come from the ad unit id and whose icon
// and media are one solid colour (adstandin.StandInAds).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import adstandin.StandInAds;

public class NativeAd {
    private final String unitId;

    public NativeAd(String unitId) {
        this.unitId = unitId;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public String getHeadline() {
        return StandInAds.headline(unitId);
    }

    public String getBody() {
        return StandInAds.body(unitId);
    }

    public String getCallToAction() {
        return StandInAds.CALL_TO_ACTION;
    }

    public Image getIcon() {
        return new Image(StandInAds.image());
    }

    /** What MediaView.setMediaContent shows. */
    public Drawable getMediaContent() {
        return StandInAds.image();
    }

    /** The stand-in has no mediation response. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    /** Paid events never happen with the stand-in. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public void destroy() {}
}
