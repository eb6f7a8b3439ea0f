package androidx.datastore.preferences.protobuf;

import com.google.gson.Gson;

import analytics.SessionTracker;
import app.common.GsonUtil;
import events.EventDispatcher;

/**
 * Not a DataStore class: the app's merged statics that files call under this name (the shared Gson
 * and a one-value analytics event).
 */
public final class h1_2 {
    /** AdMob unit ids and values of app.ads.AdConfig2 (placeholders): banner H/I (secondary M/N), interstitial J/K, native L/O. */
    public static final String[] H = {"ca-app-pub-0000000000000000/0000000001"};
    public static final long[] I = {113130L};
    public static final String[] J = {"ca-app-pub-0000000000000000/0000000002"};
    public static final long[] K = {113140L};
    public static final String[] L = {"ca-app-pub-0000000000000000/0000000003"};
    public static final String[] M = {"ca-app-pub-0000000000000000/0000000004"};
    public static final long[] N = {113110L};
    public static final long[] O = {114960L};

    public static Gson c0() {
        return GsonUtil.getGson();
    }

    /** Logs the analytics event [name] with one value. */
    public static void e(String name, String value) {
        EventDispatcher.instance.dispatch(name, SessionTracker.buildParams(value), 0L, false);
    }
}
