// Stand-in for com.facebook.FacebookException (Facebook Android SDK): a plain stand-in.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
