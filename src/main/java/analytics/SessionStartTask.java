/*
 * Starts a session by deciding whether the stored session start time is kept or a new one begins.
 * It then updates the stored keys and the shared SessionEvents timestamps, builds a type 1 session
 * event and hands it to the shared EventDispatcher. As a Runnable, it runs on whatever thread the
 * caller chooses.
 */
package analytics;

import events.EventDispatcher;
import storage.MmkvInitializer;

/**
 * Builds the session start event and dispatches it.
 */
public final class SessionStartTask implements Runnable {

    public final long sessionStartTime;
    public final long sessionEndTime;
    public final long eventTime;

    @Override
    public final void run() {
        long sessionStartTime = this.sessionStartTime;
        long sessionEndTime = this.sessionEndTime;
        long eventTime = this.eventTime;
        EventDispatcher sessionDispatcher = EventDispatcher.instance;

        // A saved start time of -1 means no earlier session was recorded, which always leads to a
        // new session.
        long savedStartTime = MmkvInitializer.getLong("B2TAJ7Ols", -1L);
        // When SessionEvents.resumeTime is set, the gap runs from it to the end time; otherwise it
        // runs between the new and the saved start. Example: start 2,000,000 and saved 500,000
        // differ by 1,500,000 ms, which is within 1,800,000, so the stored start is kept.
        long resumeTime;

        // keep the stored start time when the last session is at most 30 minutes away
        if (-1L != savedStartTime && Math.abs(SessionEvents.resumeTime != -1L ? sessionEndTime - SessionEvents.resumeTime : sessionStartTime - savedStartTime) <= 1800000L) {
            // The stored start is reused only if one exists; otherwise it is reset to this start,
            // the same as in the else branch.
            resumeTime = MmkvInitializer.getLong("emLAdS9w", -1L);
            if (-1L == resumeTime) {
                MmkvInitializer.remove("pseWOCv6");
                MmkvInitializer.putLong(sessionStartTime, "emLAdS9w");
                resumeTime = sessionStartTime;
            }
        } else {
            MmkvInitializer.remove("pseWOCv6");
            MmkvInitializer.putLong(sessionStartTime, "emLAdS9w");
            resumeTime = sessionStartTime;
        }

        // The saved start time is consumed, so the next run takes the new-session branch unless a
        // start is saved again.
        MmkvInitializer.remove("B2TAJ7Ols");

        // Clearing resumeTime makes the next comparison fall back to the saved start time.
        SessionEvents.resumeTime = -1L;
        SessionEvents.lastSessionTime = sessionEndTime;

        // The stored pause time is one millisecond after the start and doubles as the event's
        // last-used time.
        long pausedTime = sessionStartTime + 1L;
        MmkvInitializer.putLong(pausedTime, "wOoCHdzO");

        com.google.gson.k_2 sessionEvent
                = SessionEvents.buildSessionEvent(1, resumeTime, 0L, pausedTime, 0L);
        sessionDispatcher.dispatch(null, sessionEvent, eventTime, false);
    }

    public SessionStartTask(long sessionStartTime, long lastSessionEndTime, long eventTime) {
        this.sessionStartTime = sessionStartTime;
        this.sessionEndTime = lastSessionEndTime;
        this.eventTime = eventTime;
    }
}
