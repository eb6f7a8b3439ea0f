// Stand-in for Google Mobile Ads' InterstitialAd: load answers with a placeholder ad on the main thread, or
// with LoadAdError.forLoad's error (an invalid unit id; "no fill" while adstandin.StandInAds.noFill() is on);
// show() opens adstandin.FullScreenAdActivity, a plain screen the user closes (closing calls
// onAdDismissedFullScreenContent). Nothing is sent anywhere.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import adstandin.FullScreenAdActivity;
import adstandin.StandInAds;

public class InterstitialAd {
    private final String unitId;
    private FullScreenContentCallback callback;

    InterstitialAd(String unitId) {
        this.unitId = unitId;
    }

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StandInAds.post(() -> {
            LoadAdError error = LoadAdError.forLoad(unitId);
            if (error != null) loadCallback.onAdFailedToLoad(error);
            else loadCallback.onAdLoaded(new InterstitialAd(unitId));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenAdActivity.show(activity, StandInAds.headline(unitId), callback);
    }
}
