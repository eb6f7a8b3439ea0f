// Stand-in for Google Mobile Ads' LoadAdError; the stand-in only ever reports "no fill" (code 3).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    LoadAdError(int code, String message) {
        super(code, message, "com.google.android.gms.ads");
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
