// Stand-in for com.facebook.Profile (Facebook Android SDK): a plain stand-in; the current profile is
// set only by a login that a test allowed (LoginManager.setAccountForTest).
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static volatile Profile current;
    private final String id;
    private final String name;
    private final Uri pictureUri;

    public Profile(String id, String name, Uri pictureUri) {
        this.id = id;
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }
}
