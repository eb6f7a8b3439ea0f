// Stand-in for Crashlytics' writeNonFatalException task (Firebase Crashlytics is not served): adds the event to
// its session's in-memory list.
package reporting;

public final class ExceptionTask implements Runnable {
    private final ExceptionEvent event;

    public ExceptionTask(ExceptionEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        event.session.events.add(event);
    }
}
