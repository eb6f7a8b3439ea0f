// Stand-in for Crashlytics' CrashlyticsBackgroundWorker (Firebase Crashlytics is not served): runs submitted
// tasks one after another on one background thread.
package reporting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExceptionHandler {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Crashlytics Exception Handler");
        thread.setDaemon(true);
        return thread;
    });

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
