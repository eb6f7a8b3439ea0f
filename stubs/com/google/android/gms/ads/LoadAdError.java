// Stand-in for Google Mobile Ads' LoadAdError; the stand-in reports an invalid request (code 1) for an ad unit id
// not of the form ca-app-pub-<digits>/<digits>, which the ads service refuses, and "no fill" (code 3).
package com.google.android.gms.ads;

import adstandin.StandInAds;

public final class LoadAdError extends AdError {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    LoadAdError(int code, String message) {
        super(code, message, "com.google.android.gms.ads");
    }

    /** The stand-in's answer to a load of unitId: invalid request, "no fill" while StandInAds.noFill(), else null (filled). */
    public static LoadAdError forLoad(String unitId) {
        if (unitId == null || !unitId.matches("ca-app-pub-\\d+/\\d+")) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request.");
        }
        return StandInAds.noFill() ? new LoadAdError(ERROR_CODE_NO_FILL, "No fill.") : null;
    }
}
