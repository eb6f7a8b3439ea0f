// Stand-in support shared by the ad SDK stand-ins (AdMob, TopOn, Mitavio): the "no fill" and "EU" settings,
// the placeholder ad content and main-thread delivery. Nothing is sent anywhere.
package adstandin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    /** Every load of every format answers "no fill" while true; also System property ads.nofill=true. */
    public static volatile boolean noFill;
    /** The consent stand-in treats the user as in the EU while true; also System property ads.eu=true. */
    public static volatile boolean eu;

    private StandInAds() {}

    public static boolean noFill() {
        return noFill || Boolean.getBoolean("ads.nofill");
    }

    public static boolean eu() {
        return eu || Boolean.getBoolean("ads.eu");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static String headline(String unitId) {
        return "Ad " + unitId;
    }

    public static String body(String unitId) {
        return "Placeholder ad for " + unitId;
    }

    public static final String CALL_TO_ACTION = "Open";

    public static Drawable image() {
        return new ColorDrawable(0xFF9E9E9E);
    }
}
