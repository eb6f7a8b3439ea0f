// Stand-in for Google Mobile Ads' ResponseInfo (mediation details of a loaded ad); the stand-in ads have none.
package com.google.android.gms.ads;

public interface ResponseInfo {
    AdapterResponseInfo getLoadedAdapterResponseInfo();
}
