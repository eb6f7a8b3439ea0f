/*
 * Runs a crash report submission only when its flag is set. call builds a CrashReportTask from the
 * controller and settings provider, wraps it in a TaskRunnable tied to a new TaskCompletionSource,
 * and queues it on the controller's executor. When the flag is clear, call does nothing. It
 * returns null in both cases, so a caller learns nothing about the report's outcome from the
 * result.
 */
package app.crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import reporting.CrashController;
import reporting.CrashReportTask;
import reporting.ExecutorHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.listeners.TaskRunnable;

import settings.SettingsProvider;

public final class ConditionalSubmitTask implements Callable {
    public final boolean shouldSubmit;
    public final CrashController crashController;
    public final SettingsProvider settingsProvider;

    public ConditionalSubmitTask(boolean shouldSubmit, CrashController crashController, SettingsProvider settingsProvider) {
        this.shouldSubmit = shouldSubmit;
        this.crashController = crashController;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object call() {
        if (this.shouldSubmit) {
            CrashController crashController = this.crashController;
            CrashReportTask crashReportTask = new CrashReportTask(crashController, this.settingsProvider);
            ExecutorService executorService = ExecutorHolder.EXECUTOR;
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            Executor executor = crashController.executor;
            // The same executor both runs the TaskRunnable and is passed into it.
            executor.execute(new TaskRunnable(crashReportTask, executor, taskCompletionSource, 4));
            // getTask() is called, but the Task is discarded and not awaited, so call returns as
            // soon as the runnable is queued.
            taskCompletionSource.getTask();
        }
        return null;
    }
}
