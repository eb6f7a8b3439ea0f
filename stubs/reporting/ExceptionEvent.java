// Stand-in for the non-fatal event Crashlytics writes (Firebase Crashlytics is not served).
package reporting;

public final class ExceptionEvent {
    public final ReportSession session;
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;

    public ExceptionEvent(ReportSession session, long timestamp, Throwable throwable, Thread thread) {
        this.session = session;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
    }
}
