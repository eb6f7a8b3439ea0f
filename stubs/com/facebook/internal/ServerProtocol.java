// Stand-in for com.facebook.internal.ServerProtocol (Facebook Android SDK): a plain stand-in; the
// base of the Graph API urls the app builds (nothing here fetches them).
package com.facebook.internal;

public final class ServerProtocol {
    private ServerProtocol() {}

    public static String getGraphUrlBase() {
        return "https://graph.facebook.com";
    }
}
