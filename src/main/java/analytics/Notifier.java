package analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** The app's own event pipeline: started once with the app context, then takes named events. */
public final class Notifier {
    public static String label = "";
    public static boolean started;
    private static Context context;

    private Notifier() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void logEvent(String name, Map<String, Object> params) {
        if (context != null) Log.d("Notifier", name + (params == null ? "" : " " + params));
    }
}
