package app.ui.actions;

import app.cloud.EventReporter;
import app.cloud.MmkvHolder;
import app.cloud.PermissionChecks;
import app.coroutines.base.BaseSuspendLambda;
import app.coroutines.cont.Continuation2;
import app.coroutines.core.CoroutineScope;
import app.coroutines.state.CoroutineState;
import app.util.CoroutineResults;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that reports the notification setting once, guarded by a persisted flag.
 */
public final class NotificationStatusReporter extends BaseSuspendLambda implements Function2 {
    public final MainMyPDFActivity activity;

    public NotificationStatusReporter(MainMyPDFActivity mainMyPDFActivity, Continuation2<? super NotificationStatusReporter> continuation) {
        super(2, (Continuation2) continuation);
        this.activity = mainMyPDFActivity;
    }

    @Override
    @NotNull
    public final Continuation2<Unit> create(Object obj, @NotNull Continuation2<?> continuation) {
        return (Continuation2<Unit>) (Continuation2) new NotificationStatusReporter(this.activity, (Continuation2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation runs on a fresh instance from create. The body never suspends and
        // returns Unit directly.
        return ((NotificationStatusReporter) (Object) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure result.
        CoroutineResults.throwOnFailure(obj);
        if (!MmkvHolder.getBoolean("6MxKRDgP", false)) {
            boolean notificationsEnabled = PermissionChecks.notificationsEnabled(this.activity);
            EventReporter.reportEvent("notification_less_13_status", notificationsEnabled ? "True" : "False");
            // The flag is written only after the report, so if reporting throws, the next run
            // reports again.
            MmkvHolder.putBoolean("6MxKRDgP", true);
        }
        return Unit.INSTANCE;
    }
}
