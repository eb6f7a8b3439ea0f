// Stand-in for com.facebook.FacebookSdk (Facebook Android SDK): a plain stand-in. No app id or client
// token is configured here.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {}

    public static String getGraphApiVersion() {
        return "v16.0";
    }

    public static String getApplicationId() {
        return null;
    }

    public static String getClientToken() {
        return null;
    }
}
