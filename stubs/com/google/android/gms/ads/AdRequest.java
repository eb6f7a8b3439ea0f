// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): an empty request; nothing is sent.
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
