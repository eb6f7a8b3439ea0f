// Stand-in for Crashlytics' CrashlyticsController (Firebase Crashlytics is not served): it keeps the non-fatal
// events written to it in memory and sends nothing anywhere.
package reporting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportSession {
    public final ExceptionHandler exceptionHandler = new ExceptionHandler();
    /** The non-fatal events recorded in this process, oldest first. */
    public final List<ExceptionEvent> events = new CopyOnWriteArrayList<>();
}
