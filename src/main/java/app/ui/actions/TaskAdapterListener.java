/*
 * One adapter serving several callback interfaces. The interface the caller registers it under
 * decides what the target is cast to, and kind is read only in onSuccess. It covers a breadcrumb
 * bridge, rescheduling active transport contexts, scan request failures, an ad SDK init result,
 * two success results, a latch release and forwarding four numbers.
 */
package app.ui.actions;

import com.blankj.utilcode.util.ToastUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kwai.network.a.gn_2;
import com.kwai.network.a.pm_2;
import com.vungle.ads.internal.platform.AndroidPlatform;

import app.analytics.AnalyticsBridge;
import app.analytics.AnalyticsEvent;
import app.analytics.NoOpBridge;
import app.api.StatusException;
import app.cloud.EventReporter;
import app.crashlytics.CrashlyticsAnalyticsHandler;
import app.mediation.AudienceInitCallback;
import app.scheduling.WorkInitializer;
import app.sync.SynchronizationGuard;
import app.transport.TransportContext;

import java.util.concurrent.CountDownLatch;

public final class TaskAdapterListener implements OnFailureListener, SynchronizationGuard.CriticalSection, AnalyticsBridge, Continuation, OnSuccessListener, gn_2.a_2, AudienceNetworkAds.InitListener {
    public final int kind;
    public final Object target;

    @Override // app.analytics.AnalyticsBridge
    public final void onEventReceived(AnalyticsEvent event) {
        CrashlyticsAnalyticsHandler crashlyticsAnalyticsHandler = (CrashlyticsAnalyticsHandler) this.target;
        // Locking the handler makes the logger check and the queueing a single step for any other
        // code that locks the same handler. While the logger is still a NoOpBridge, the event is
        // kept in pendingBreadcrumbs and is also passed to that logger.
        synchronized (crashlyticsAnalyticsHandler) {
            if (crashlyticsAnalyticsHandler.breadcrumbLogger instanceof NoOpBridge) {
                crashlyticsAnalyticsHandler.pendingBreadcrumbs.add(event);
            }
            crashlyticsAnalyticsHandler.breadcrumbLogger.onEventReceived(event);
            return;
        }
    }

    @Override // app.sync.SynchronizationGuard.CriticalSection
    public final Object execute() {
        WorkInitializer workInitializer = (WorkInitializer) this.target;
        for (TransportContext transportContext : workInitializer.store.loadActiveContexts()) {
            // Every active context is scheduled with argument 1. The method then returns null, and
            // the scheduling is its only effect.
            workInitializer.scheduler.schedule(transportContext, 1);
        }
        return null;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ScanRequester scanRequester = (ScanRequester) this.target;
        exc.printStackTrace();
        ScanTracker.reset();
        // Example: a StatusException with code 7 gives fail,7. Another exception with message
        // timeout gives fail,timeout, and one with a null message gives fail,null.
        String result = new StringBuilder("fail,")
                .append(exc instanceof StatusException ? (Object) Integer.valueOf(((StatusException) exc).statusCode) : (Object) exc.getMessage())
                .toString();
        EventReporter.reportEvent("scan_button_API_use", result);
        ToastUtils.i.b(scanRequester.activity.getString(2131820917));
    }

    @Override // com.facebook.ads.AudienceNetworkAds.InitListener
    public final void onInitialized(AudienceNetworkAds.InitResult result) {
        AudienceInitCallback callback = (AudienceInitCallback) this.target;
        if (result.isSuccess()) {
            // An exception thrown by the success callback is printed and swallowed, so it does not
            // propagate back to the caller.
            try {
                callback.onInitSuccess();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            callback.onInitFailure(result.getMessage());
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 4:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                com.google.firebase.messaging.h0_2 subscriber = (com.google.firebase.messaging.h0_2) obj;
                FirebaseMessaging.a_2 autoInit = firebaseMessaging.g;
                boolean enabled;
                // Kind 4: f(0L) runs only when three conditions hold. The flag read under the lock
                // of the target's field g must be true, and a null stored Boolean falls back to a
                // call on the target's field a. The subscriber's h value must be non-null. The
                // subscriber's g flag, read under its own lock, must be false.
                synchronized (autoInit) {
                    autoInit.a();
                    Boolean flag = autoInit.c;
                    enabled = flag != null ? flag.booleanValue() : firebaseMessaging.a.h();
                }
                if (enabled && subscriber.h.a() != null) {
                    boolean syncing;
                    synchronized (subscriber) {
                        syncing = subscriber.g;
                    }
                    if (!syncing) {
                        subscriber.f(0L);
                    }
                }
                return;
            default:
                // Any kind other than 4 passes the app set id result to the target platform's
                // static helper.
                AndroidPlatform.b((AndroidPlatform) this.target, (AppSetIdInfo) obj);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    /**
     * The target comes first and the kind second.
     */
    public TaskAdapterListener(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override // com.kwai.network.a.gn_2.a_2
    public final void a(float f, float f1, int i, int i1) {
        ((pm_2) this.target).b(f, f1, i, i1);
    }
}
