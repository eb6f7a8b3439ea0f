/*
 * Stand-in for the office-document engine's screen set-up helper: the real engine reads the screen
 * metrics here before it lays out pages; the plain stand-in control lays out a text view and needs none.
 */
package ui;

import android.app.Activity;

public final class ScreenHelper {
    private ScreenHelper() {}

    public static void prepare(Activity activity) {
    }
}
