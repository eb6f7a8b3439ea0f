/*
 * Keeps two objects and reads them as different types in each callback. invoke forwards a media
 * value to a listener. a() starts tracking at most once, when the component is flagged and a user
 * feature setting is on. onPlan passes one plan to two observers in order. then records the
 * outcome of a remote config fetch in the metadata store and returns the same task.
 */
package app.handlers;

import androidx.appcompat.widget.m1_2;

import com.facebook.internal.p_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.kwai.network.a.b0_2;

import java.util.Date;

import fbsdk.SdkSettings;
import fbsdk.UserSettings;

import mediautil.ListenerRegistry;

import plan.Plan;
import plan.PlanTracker;

import remoteconfig.ThrottledFetchException;

import safety.CrashShield;

import tracking.TrackingManager;
import tracking.TriggerSource;

public final class DualCallback implements ListenerRegistry.AnalyticsJsonLogger, TriggerSource.Listener, PlanTracker.Observer, Continuation, b0_2.a_2.a_3 {
    public final Object first;
    public final Object second;

    public DualCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object result) {
        EventActions.dispatchMediaChange((EventTarget.Listener) first, (androidx.media3.common.o_2) second, (EventTarget) result);
    }

    // Starts tracking only once, and only when both the app settings and the user setting allow it.
    private void startOnce() {
        p_2 component = (p_2) this.first;
        String token = (String) this.second;
        TrackingManager manager = TrackingManager.INSTANCE;
        // Each layer is skipped when CrashShield marks its class or instance as crashing, and any
        // Throwable is handed to CrashShield instead of propagating.
        if (!CrashShield.isCrashing(TrackingManager.class)) {
            try {
                // A null component counts as not flagged, so tracking never starts for it.
                boolean isAppEvent = (component != null && component.h);
                SdkSettings settings = SdkSettings.INSTANCE;
                UserSettings userSettings = UserSettings.INSTANCE;
                boolean isEnabled = false;
                if (!CrashShield.isCrashing(UserSettings.class)) {
                    try {
                        // Settings are loaded before the feature value is read; if loading throws,
                        // isEnabled stays false.
                        UserSettings.INSTANCE.ensureLoaded();
                        isEnabled = UserSettings.featureSetting.getValue();
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(UserSettings.class, th);
                    }
                }
                if (isAppEvent && isEnabled) {
                    TrackingManager current = TrackingManager.INSTANCE;
                    if (!CrashShield.isCrashing(current)) {
                        try {
                            // The static started flag is set before the work is submitted to the
                            // executor, so later calls skip even if that work has not run yet.
                            if (!TrackingManager.started) {
                                TrackingManager.started = true;
                                SdkSettings.getExecutor().execute(new m1_2(token, 8));
                            }
                        } catch (Throwable th2) {
                            CrashShield.handleThrowable(current, th2);
                        }
                    }
                }
            } catch (Throwable th3) {
                CrashShield.handleThrowable(TrackingManager.class, th3);
            }
        }
    }

    @Override
    public final void a() {
        startOnce();
    }

    @Override
    public final void onPlan(Plan planner) {
        PlanTracker.Observer first = (PlanTracker.Observer) this.first;
        PlanTracker.Observer second = (PlanTracker.Observer) this.second;
        // The first observer sees the plan before the second, and an exception from the first
        // keeps the second from being called.
        first.onPlan(planner);
        second.onPlan(planner);
    }

    @Override
    public final Object then(Task task) {
        com.google.firebase.remoteconfig.internal.b_2 remoteConfig = (com.google.firebase.remoteconfig.internal.b_2) this.first;
        Date fetchedAt = (Date) this.second;
        int[] table = com.google.firebase.remoteconfig.internal.b_2.k;
        // On success, status -1 is written together with the time from the captured Date. A
        // throttled failure writes 2 and any other failure writes 1, leaving the time untouched. A
        // failed task with no exception writes nothing.
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.c_2 configMetadata = remoteConfig.h;
            // Each write holds the metadata's lock object, so status updates from different
            // threads don't interleave.
            synchronized (configMetadata.b) {
                configMetadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchedAt.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof ThrottledFetchException) {
                    com.google.firebase.remoteconfig.internal.c_2 configMetadata2 = remoteConfig.h;
                    synchronized (configMetadata2.b) {
                        configMetadata2.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    com.google.firebase.remoteconfig.internal.c_2 configMetadata3 = remoteConfig.h;
                    synchronized (configMetadata3.b) {
                        configMetadata3.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        // The original task is returned unchanged, so callers chained on it still see its result
        // or failure.
        return task;
    }
}
