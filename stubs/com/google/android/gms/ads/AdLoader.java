// Stand-in for Google Mobile Ads' AdLoader: a native-ad load answers with a placeholder NativeAd, or with
// LoadAdError.forLoad's error (an invalid unit id; "no fill" while adstandin.StandInAds.noFill() is on);
// delivered on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import adstandin.StandInAds;

public final class AdLoader {
    private final String unitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener listener;

    AdLoader(Builder b) {
        unitId = b.unitId;
        onLoaded = b.onLoaded;
        listener = b.listener;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            LoadAdError error = LoadAdError.forLoad(unitId);
            if (error != null) {
                if (listener != null) listener.onAdFailedToLoad(error);
            } else if (onLoaded != null) {
                onLoaded.onNativeAdLoaded(new NativeAd(unitId));
            }
        });
    }

    public static final class Builder {
        final String unitId;
        NativeAd.OnNativeAdLoadedListener onLoaded;
        AdListener listener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Options are ignored in this stub, unlike the SDK, which applies them to the native ads
         * it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
