/*
 * Runs startup work for a SessionTracker. Unless AppConfig.DEFAULT lists the key as pending, it
 * calls start on the tracker, passing a fresh SessionData only when tracking has not started yet
 * and null otherwise. When the mask equals 2 it also shows the notifier, whether or not the
 * tracker was started.
 */
package analytics;

import android.content.Context;

/**
 * Starts the session tracker unless the key is pending, then shows the notifier when asked to.
 *
 */
public final class StartupTask implements Runnable {
    /**
     * Tracker whose start method receives the SessionData chosen in run.
     */
    public final SessionTracker tracker;
    public final String key;
    /**
     * Only the value 2 shows the notifier; any other value adds nothing.
     */
    public final int defaultMask;
    public final Context context;

    @Override
    public final void run() {
        SessionTracker tracker = this.tracker;

        AppConfig config = AppConfig.DEFAULT;
        String key = this.key;

        if (!config.pending.contains(key)) {
            SessionData sessionData;
            if (SessionTracker.started) {
                int state = SessionData.state;
                sessionData = null;
            } else {
                sessionData = new SessionData();
            }
            tracker.start(sessionData);
        }
        if (defaultMask == 2) {
            Notifier.show(context);
        }
    }

    /**
     * @param context used to get Notifier
     */
    public StartupTask(SessionTracker tracker, String defaultNavigationViewType,
                         int navigationViewType, Context context) {
        this.tracker = tracker;
        this.key = defaultNavigationViewType;
        this.defaultMask = navigationViewType;
        this.context = context;
    }
}
