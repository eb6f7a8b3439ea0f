// Stand-in for Google Mobile Ads' AppOpenAd; only its response info is read (by a paid-event listener).
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.ResponseInfo;

public abstract class AppOpenAd {
    /** The stand-in has no mediation response. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
