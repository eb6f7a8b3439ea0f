// Stand-in for Google Mobile Ads' AdListener (ad-loader events); only the failure event is used.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}
}
