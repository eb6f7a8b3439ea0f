// Stand-in for com.facebook.internal.Utility (Facebook Android SDK): a plain stand-in.
package com.facebook.internal;

public final class Utility {
    private Utility() {}

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
