/*
 * Holds the app's runtime settings in one shared DEFAULT instance. StartupTask reads its pending
 * set to decide whether to start session tracking.
 */
package analytics;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import java.util.TimeZone;

/**
 * Collection of application's runtime settings.
 *
 */
public final class AppConfig {

    /**
     * Created once when the class loads, so every caller shares the same settings and the same
     * pending set.
     */
    public static final AppConfig DEFAULT;

    static {
        DEFAULT = new AppConfig();
    }

    public int sdkVersion;
    public String appId;
    public String appKey;
    public String deviceId;
    public String sessionKey;
    public String userId;
    public String region;
    public TimeZone timeZone;

    public boolean enabled;
    public final ArraySet<String> pending;


    public AppConfig() {
        // The zone starts as a fixed GMT-5 offset, so getTimeZone only rebuilds it after a caller
        // sets the field to null.
        timeZone = TimeZone.getTimeZone("GMT-5");
        enabled = true;
        pending = new ArraySet<>();
    }

    /**
     * Restores the GMT-5 zone only when the field is null. If building the zone throws, the field
     * stays null and null is returned.
     */
    public final TimeZone getTimeZone() {
        if (timeZone == null) {
            TimeZone tz;
            if (!TextUtils.isEmpty("GMT-5")) {
                try {
                    tz = TimeZone.getTimeZone("GMT-5");
                } catch (Throwable e) {
                    tz = null;
                }
            } else {
                tz = null;
            }
            timeZone = tz;
        }
        return timeZone;
    }

}
