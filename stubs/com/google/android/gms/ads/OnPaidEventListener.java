// Stand-in for Google Mobile Ads' OnPaidEventListener; the stand-in ads never report a paid event.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
