// Stand-in for com.facebook.internal.Validate (Facebook Android SDK): a plain stand-in.
package com.facebook.internal;

public final class Validate {
    private Validate() {}

    public static String notNullOrEmpty(String arg, String name) {
        if (Utility.isNullOrEmpty(arg)) throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        return arg;
    }
}
