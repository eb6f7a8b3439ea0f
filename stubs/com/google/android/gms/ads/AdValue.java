// Stand-in for Google Mobile Ads' AdValue (an ad's paid value). The stand-ins earn nothing, so none is made.
package com.google.android.gms.ads;

public final class AdValue {
    private AdValue() {}
}
