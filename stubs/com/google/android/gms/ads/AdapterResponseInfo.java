// Stand-in for Google Mobile Ads' AdapterResponseInfo (the ad source that filled a request).
package com.google.android.gms.ads;

public interface AdapterResponseInfo {
    String getAdSourceId();
}
