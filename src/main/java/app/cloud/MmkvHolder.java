/*
 * Keeps one lazily opened default MMKV store behind static typed reads and writes, plus helpers
 * that read fields out of Gson JSON replies. Every store method goes through getInstance, which
 * initializes MMKV with the application context before opening the default instance, so callers
 * need no separate setup call. The JSON helpers give null or false for absent or JSON-null fields
 * instead of throwing.
 */
package app.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanlevio.document.reader.my.pdf.App;
import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store: the shared MMKV instance and typed reads and writes (puts of int and
 * long take the value first). storage.MmkvInitializer, MmkvRepository, AppPreferences, MmkvUtils and
 * StorageInitializer are this class under other names.
 */
public class MmkvHolder {
    /**
     * Null until the first getInstance call stores the default instance here.
     */
    public static MMKV mmkv;

    /** Sets MMKV up with the application's files dir; later calls do nothing. */
    public static void init() {
        MMKV.initialize(App.getInstance());
    }

    public static void initialize() {
        init();
    }

    public static void ensureInitialized() {
        init();
    }

    public static void ensureInit() {
        init();
    }

    public static MMKV getInstance() {
        if (mmkv == null) {
            // The class lock and the second null check let only one of several racing callers open
            // the store; once it is set, calls skip the lock.
            synchronized (MmkvHolder.class) {
                if (mmkv == null) {
                    // MMKV must be initialized before defaultMMKV can open a store, so init runs
                    // first.
                    init();
                    mmkv = MMKV.defaultMMKV();
                }
            }
        }
        return mmkv;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getInstance().decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getInstance().encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getInstance().decodeInt(key, defaultValue);
    }

    public static void putInt(int value, String key) {
        getInstance().encode(key, value);
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return getInstance().decodeLong(key, defaultValue);
    }

    public static void putLong(long value, String key) {
        getInstance().encode(key, value);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getInstance().decodeString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getInstance().encode(key, value);
    }

    public static boolean containsKey(String key) {
        return getInstance().containsKey(key);
    }

    public static void remove(String key) {
        getInstance().removeValueForKey(key);
    }

    /** A server reply succeeded when its "code" is 0. */
    public static boolean getSuccess(JsonObject body) {
        JsonElement code = body.get("code");
        // Both {"code":0} and {"code":"0"} pass; a missing, JSON-null, object or array code fails
        // before getAsInt is reached.
        return code != null && code.isJsonPrimitive() && code.getAsInt() == 0;
    }

    /**
     * Shares its name with the store read getString(key, default); the JsonObject argument type
     * decides which one runs.
     */
    public static String getString(JsonObject data, String field) {
        JsonElement e = data.get(field);
        // A number field comes back as its text, so 12 gives "12".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static Long getLongField(JsonObject data, String field) {
        JsonElement e = data.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    public static boolean checkField(JsonObject data, String field) {
        JsonElement e = data.get(field);
        // An absent or JSON-null field gives false rather than throwing.
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
