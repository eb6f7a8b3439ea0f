/*
 * Records non-fatal exceptions for crash reporting. getInstance fetches the recorder registered in
 * the default ComponentContainer. recordException stamps the throwable with the calling thread and
 * the current time, then submits it to the session's exception handler as an ExceptionTask.
 */
package app.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

import components.ComponentContainer;

import reporting.CrashController;
import reporting.ExceptionEvent;
import reporting.ExceptionHandler;
import reporting.ExceptionTask;
import reporting.ReportSession;

public final class CrashlyticsRecorder {
    public final CrashController crashController;

    public CrashlyticsRecorder(@NonNull CrashController crashController) {
        this.crashController = crashController;
    }

    @NonNull
    public static CrashlyticsRecorder getInstance() {
        // Throws NullPointerException rather than returning null when no recorder is registered.
        CrashlyticsRecorder recorder = ComponentContainer.getDefault().get(CrashlyticsRecorder.class);
        if (recorder != null) {
            return recorder;
        }
        throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }

    public final void recordException(@NonNull Throwable th) {
        // Despite @NonNull, null is checked at runtime; it is only logged as a warning, so a null
        // argument never throws.
        if (th == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
            return;
        }
        ReportSession reportSession = this.crashController.reportSession;
        // The thread and time are captured here on the caller's side before submission, so the
        // event records where and when recordException was called, not when the task runs.
        Thread currentThread = Thread.currentThread();
        long currentTimeMillis = System.currentTimeMillis();
        ExceptionEvent exceptionEvent = new ExceptionEvent(reportSession, currentTimeMillis, th, currentThread);
        ExceptionHandler exceptionHandler = reportSession.exceptionHandler;
        exceptionHandler.submit(new ExceptionTask(exceptionEvent));
    }
}
