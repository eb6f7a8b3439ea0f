// Stand-in for Google Mobile Ads' AppOpenAd: load answers with a placeholder ad on the main thread, or with
// LoadAdError.forLoad's error (an invalid unit id; "no fill" while adstandin.StandInAds.noFill() is on); show()
// opens adstandin.FullScreenAdActivity, a plain screen the user closes (closing calls
// onAdDismissedFullScreenContent). Nothing is sent anywhere.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import adstandin.FullScreenAdActivity;
import adstandin.StandInAds;

public abstract class AppOpenAd {
    private String unitId;
    private FullScreenContentCallback callback;

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {}
        public void onAdFailedToLoad(LoadAdError error) {}
    }

    public static void load(Context context, String unitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        StandInAds.post(() -> {
            LoadAdError error = LoadAdError.forLoad(unitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
                return;
            }
            AppOpenAd ad = new AppOpenAd() {};
            ad.unitId = unitId;
            loadCallback.onAdLoaded(ad);
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenAdActivity.show(activity, StandInAds.headline(unitId), callback);
    }

    /** The stand-in has no mediation response. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
