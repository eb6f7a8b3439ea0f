/*
 * Coroutine body that reports once whether notifications are enabled for the main activity,
 * sending the text True or False, and then sets a stored boolean so later runs skip the check.
 * create copies the activity into a fresh instance, and invoke runs that instance. The body never
 * suspends.
 */
package app.ui.actions;

import app.cloud.EventReporter;
import app.cloud.MmkvHolder;
import app.cloud.PermissionChecks;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class NotificationStatusReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainMyPDFActivity activity;

    public NotificationStatusReporter(MainMyPDFActivity mainMyPDFActivity, Continuation<? super NotificationStatusReporter> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainMyPDFActivity;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new NotificationStatusReporter(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NotificationStatusReporter) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result passed in on resumption before any check runs.
        ResultKt.throwOnFailure(obj);
        if (!MmkvHolder.getBoolean("6MxKRDgP", false)) {
            // The permission check runs only inside the guard, so it is skipped entirely once the
            // flag has been set.
            boolean notificationsEnabled = PermissionChecks.notificationsEnabled(this.activity);
            EventReporter.reportEvent("notification_less_13_status", notificationsEnabled ? "True" : "False");
            // The flag is written after the event, so if anything fails before this point the flag
            // stays unset and the next run reports again.
            MmkvHolder.putBoolean("6MxKRDgP", true);
        }
        return Unit.INSTANCE;
    }
}
