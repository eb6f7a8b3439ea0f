package app.ui.actions;

import app.cloud.MmkvHolder;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class DelayedTaskRunner {
    // Runs the action at most once every 20 hours; the first run needs 20 hours since the stored app start time.
    public static void runIfDue(@NotNull Function0 action) {
        long nextTick = MmkvHolder.getLong("NEXT_TICK_TIME");
        // A stored start time of 0 makes the elapsed time equal to the whole clock value, so the
        // action runs at once.
        if (nextTick == 0) {
            long appStartTime = MmkvHolder.getLong("key_app_start_time");
            if (System.currentTimeMillis() - appStartTime > 72000000) {
                MmkvHolder.putLong(System.currentTimeMillis() + 72000000, "NEXT_TICK_TIME");
                action.invoke();
                return;
            }
            return;
        }
        long now = System.currentTimeMillis();
        // The next due time is stored before the action runs, so an action that throws still waits
        // another 20 hours.
        if (now - nextTick > 0) {
            MmkvHolder.putLong(System.currentTimeMillis() + 72000000, "NEXT_TICK_TIME");
            action.invoke();
        }
    }
}
