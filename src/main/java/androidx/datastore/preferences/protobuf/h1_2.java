package androidx.datastore.preferences.protobuf;

import com.google.gson.Gson;

import analytics.SessionTracker;
import events.EventDispatcher;

/**
 * Not a DataStore class: the app's merged statics that files call under this name (the shared Gson
 * and a one-value analytics event).
 */
public final class h1_2 {
    private static final Gson GSON = new Gson();

    public static Gson c0() {
        return GSON;
    }

    /** Logs the analytics event [name] with one value. */
    public static void e(String name, String value) {
        EventDispatcher.instance.dispatch(name, SessionTracker.buildParams(value), 0L, false);
    }
}
