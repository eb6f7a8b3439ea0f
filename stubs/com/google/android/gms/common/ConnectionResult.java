// Stand-in for com.google.android.gms.common.ConnectionResult (play-services-basement): a plain
// stand-in with the one code the app reads.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {}
}
