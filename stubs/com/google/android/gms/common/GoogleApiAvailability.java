// Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base): a plain
// stand-in. The services the app reaches through it (billing, sign-in) are the stand-ins in stubs/,
// which are present, so it reports them available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
