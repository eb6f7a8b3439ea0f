// Stand-in for com.facebook.AccessToken (Facebook Android SDK): a plain stand-in; only a login that a
// test allowed (LoginManager.setAccountForTest) sets a current token.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    public String getToken() {
        return token;
    }
}
