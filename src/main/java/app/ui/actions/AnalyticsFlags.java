/*
 * Holds two static tracking flags and a fixed list of eight event names, which syncTracking
 * reports in list order, each without a value.
 */
package app.ui.actions;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsFlags {
    public static boolean trackingDone;
    public static boolean trackingOnce;

    /** Reports the tracked scene events (run once, when the first reader closes). */
    public static void syncTracking() {
        for (Object name : trackedEvents) {
            app.cloud.EventReporter.reportEventWithoutValue((String) name);
        }
    }

    /**
     * The list is built once at class load. It is a mutable ArrayList, so any change made to it
     * elsewhere alters what syncTracking sends.
     */
    @NotNull
    public static final ArrayList trackedEvents = CollectionsKt.arrayListOf("open_file_1", "open_file_2", "close_file_1", "close_file_2", "scan_finish_cancel_1", "scan_finish_cancel_2", "scan_start_1", "scan_start_2");
}
