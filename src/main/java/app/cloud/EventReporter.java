/*
 * Static helpers that send analytics events through EventDispatcher, with each event's value
 * turned into parameters by SessionTracker. Several "first" reports keep a boolean or step marker
 * in MmkvHolder so that each fires once while the stored value remains. The route markers chain
 * from language settings, through file permission, to opening a file. Completing the last step
 * also reports the time since app start, bucketed by formatDurationRange. AdListener2 reports ad
 * loads, failures and clicks keyed by unit id.
 */
package app.cloud;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.datastore.preferences.protobuf.h1_2;

import com.lanlevio.document.reader.my.pdf.App;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import java.util.Map;

import ad.RevokeAccessListener;
import adcallbacks.AdCallback;
import adcallbacks.ShowError;
import analytics.SessionTracker;
import app.ads.ConfigStore;
import events.EventDispatcher;

public final class EventReporter {
    public static final EventReporter INSTANCE = new EventReporter();

    
    public static final String OPEN_FILES_TYPE_KEY = "open_files_type";
    /**
     * Bounds in seconds, ascending and starting at 0, in the form formatDurationRange expects.
     */
    public static final Integer[] smallBucketLimits = {0, 1, 2, 3, 4, 5, 7, 10, 15, 20, 25, 30};
    public static final Integer[] longBucketLimits = {0, 30, 60, 120, 180, 240, 300, 600, 6000};

    public static final void reportToolClick(String tool) {
        reportEvent("tool_item_click", tool);
    }

    /** Formats a count as a range of five, e.g. "5-10"; "0" and "50+" at the ends. */
    public static String formatCountRange(int value) {
        String str;
        if (value >= 50) {
            str = "50+";
        } else if (value > 0) {
            // Examples: 3 gives bucket 0 and "1-5", 7 gives "5-10", and 49 gives "45-50". Bucket 0
            // starts at 1 because 0 has its own label.
            int bucket = value / 5;
            str = new StringBuilder().append(bucket == 0 ? 1 : bucket * 5).append('-').append((bucket + 1) * 5).toString();
        } else {
            str = "0";
        }
        return str;
    }

    /** Formats a duration as "lower-upper" seconds taken from the given bounds; "last-" past the end. */
    public static String formatDurationRange(long elapsedMs, Integer[] bounds) {
        boolean upper = false;
        int upperIdx = 0;
        int lowerIdx = 0;
        int idx = 0;
        // Finds the first bound above the elapsed time: with longBucketLimits, 45000 ms passes 0
        // and 30 and stops at 60, giving "30-60".
        for (Number number : bounds) {
            if (elapsedMs < number.intValue() * 1000) {
                // Clamping to 1 puts a time below the first bound, such as a negative one, into
                // the first range, "0-30" for longBucketLimits.
                upperIdx = Math.max(idx, 1);
                lowerIdx = Math.max(upperIdx - 1, 0);
                upper = true;
                break;
            }
            idx++;
        }
        // When no bound is exceeded, the last bound is used with an empty upper end; for example,
        // 7000000 ms gives "6000-".
        int lower = !upper ? bounds.length - 1 : lowerIdx;
        StringBuilder append = new StringBuilder().append(bounds[lower].intValue()).append('-');
        return append.append(!upper ? "" : bounds[upperIdx]).toString();
    }

    public static final void reportPermissionChoice(Boolean bool) {
        String str;
        // The flag is set before reporting, so a repeat call never reports twice; a null choice
        // reports "default".
        if (!MmkvHolder.getBoolean("key_report_file_perm", false)) {
            MmkvHolder.putBoolean("key_report_file_perm", true);
            if (bool != null) {
                str = bool.booleanValue() ? "True" : "False";
            } else {
                str = "default";
            }
            reportEvent("files_permissions_first_allowed", str);
        }
    }

    public static final void reportPushPermission(boolean granted, boolean asked) {
        String str;
        if (!MmkvHolder.getBoolean("key_report_push_perm", false)) {
            Boolean bool;
            // From API 33 only an asked result is reported. Below it, an unasked grant reports
            // "Default" and an unasked denial reports nothing.
            if (Build.VERSION.SDK_INT >= 33) {
                if (!asked) {
                    return;
                }
                bool = granted;
            } else if (asked) {
                bool = granted;
            } else {
                if (!granted) {
                    return;
                }
                bool = null;
            }
            if (bool != null) {
                str = bool.booleanValue() ? "True" : "False";
            } else {
                str = "Default";
            }
            reportEvent("push_first_allowed", str);
            // The flag is set only after a report, so the early returns leave a later call free to
            // report.
            MmkvHolder.putBoolean("key_report_push_perm", true);
        }
    }

    /** Reports each step of the first-use route once, only when it follows the stored step. */
    public static boolean reportRouteStep(int step) {
        // Markers go 0, 10, …, 60, and each step advances only from the markers listed, so
        // repeated or out-of-order steps report nothing. Step 3 may skip language settings (from 0
        // or 10), and step 4 also accepts 20. For example, stored 10 and step 3 store 30 and
        // report "enter_files_allow".
        int key = MmkvHolder.getInt("key_report_route", 0);
        String value;

        switch (step) {
            case 1:
                value = null;
                if (key == 0) {
                    MmkvHolder.putInt(10, "key_report_route");
                    value = "enter_language_settings";
                }
                break;
            case 2:
                value = null;
                if (key == 10) {
                    MmkvHolder.putInt(20, "key_report_route");
                    value = "complete_language_settings";
                }
                break;
            case 3:
                value = null;
                if (key == 0 || key == 10 || key == 20) {
                    MmkvHolder.putInt(30, "key_report_route");
                    value = "enter_files_allow";
                }
                break;
            case 4:
                value = null;
                if (key == 20 || key == 30) {
                    MmkvHolder.putInt(40, "key_report_route");
                    value = "complete_files_allow";
                }
                break;
            case 5:
                value = null;
                if (key == 40) {
                    MmkvHolder.putInt(50, "key_report_route");
                    value = "enter_open_files";
                }
                break;
            case 6:
                value = null;
                if (key == 50) {
                    MmkvHolder.putInt(60, "key_report_route");
                    value = "complete_open_files";
                }
                break;
            default:
                value = null;
                break;
        }
        if (value != null) {
            reportEvent("main_func_progress_rate", value);
        }
        // True only when this call advanced the marker, which reportOpenFile uses to time the
        // first completion.
        return value != null;
    }

    public static final void reportOpenFile(String type, boolean isDefault) {
        String key = OPEN_FILES_TYPE_KEY;
        reportEvent(key, type);
        // The first open is also logged to AppsFlyer and Firebase, with no parameters.
        if (!MmkvHolder.getBoolean("key_report_open_file", false)) {
            logAppsFlyerEvent(key, null);
            logFirebaseEvent(null, key);
            MmkvHolder.putBoolean("key_report_open_file", true);
        }
        if (isDefault) {
            reportEvent("open_file_by_system_file_manager", type);
        }
        if (reportRouteStep(6)) {
            // The stored start time is subtracted from currentTimeMillis, and the result is
            // bucketed with longBucketLimits.
            long time = MmkvHolder.getLong("key_app_start_time");
            reportEvent("first_complete_main_func_time", formatDurationRange(System.currentTimeMillis() - time, longBucketLimits));
        }
    }

    public static final void reportEvent(String eventName, String value) {
        JsonObject params = SessionTracker.buildParams(value);
        EventDispatcher dispatcher = EventDispatcher.instance;
        dispatcher.dispatch(eventName, params, 0L, false);
    }

    public static void logAppsFlyerEvent(String eventName, Map map) {
        App app = App.instance;
        Application application = App.Companion.getInstance();
        AppsFlyerLib.getInstance().logEvent(application, eventName, map);
    }

    public static final void reportDefaultViewerSet() {
        String key = "EVENT_SET_DEFAULT_OPEN_SUCCESS";
        // Dispatched directly with no value, and only while the stored flag is unset.
        if (!MmkvHolder.getBoolean(key, false)) {
            JsonObject params = SessionTracker.buildParams(null);
            EventDispatcher dispatcher = EventDispatcher.instance;
            dispatcher.dispatch("set_default_open_success", params, 0L, false);
            MmkvHolder.putBoolean(key, true);
        }
    }

    public static void logFirebaseEvent(Bundle params, String eventName) {
        App app = App.instance;
        android.content.Context context = App.Companion.getInstance();
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

    public static void reportEventWithoutValue(EventReporter reporter, String eventName) {
        reportEvent(eventName, null);
    }

    public static void reportEventWithoutValue(String eventName) {
        reportEvent(eventName, null);
    }

    public static void logEvent(String eventName) {
        reportEvent(eventName, null);
    }

    public static void logEvent(String eventName, String value) {
        reportEvent(eventName, value);
    }

    public static void logEventValue(String eventName, String value) {
        reportEvent(eventName, value);
    }

    /** The app was opened through the reset-default-viewer URI. */
    public static void reportResetDefaultOpen() {
        reportEvent("reset_default_open", null);
    }

    /**
     * Ad callback that reports each outcome under an event name built from the unit id; adType is
     * passed to RevokeAccessListener to choose names for the load and click calls.
     */
    public static class AdListener2 extends AdCallback {
        public final int adType;

        public AdListener2(int adType) {
            this.adType = adType;
        }

        @Override 
        public void onAdLoaded(String unitId) {
            h1_2.e(RevokeAccessListener.loadEventName(this.adType), unitId);
            String str = ConfigStore.Companion.toKey(unitId);
            EventReporter.reportEvent(str, "success");
        }

        @Override 
        public void onAdFailed(int i, ShowError error, String unitId) {
            String reason;
            // Mapped by ordinal, so the labels depend on the constant order of ShowError: 1
            // reports "ad_null", 10 reports "no_show", and anything else reports "other".
            switch (error.ordinal()) {
                case 0x01:
                    reason = "ad_null";
                    break;
                case 0x0A:
                    reason = "no_show";
                    break;
                default:
                    reason = "other";
                    break;
            }
            String str = ConfigStore.Companion.toKey(unitId);
            EventReporter.reportEvent(str, reason);
        }

        @Override 
        public void onAdClicked(String unitId, String value) {
            h1_2.e(RevokeAccessListener.clickEventName(this.adType), unitId);
            // Click events are named from the raw unit id, unlike loads and failures, which go
            // through ConfigStore.
            String str = "ad_" + unitId + "_click";
            EventReporter.reportEvent(str, value);
        }
    }
}
