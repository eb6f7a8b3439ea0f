/*
 * Coroutine body that reports the country and region as one analytics event, guarded by a stored
 * boolean so it reports only once. create copies the two captured strings into a fresh instance,
 * and invoke runs that instance. The body never suspends, so it finishes within a single call.
 */
package app.ui.actions;

import app.cloud.EventReporter;
import app.cloud.MmkvHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class CountryReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String country;
    public final String region;

    public CountryReporter(String str, String str2, Continuation<? super CountryReporter> continuation) {
        super(2, (Continuation) continuation);
        this.country = str;
        this.region = str2;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CountryReporter(this.country, this.region, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountryReporter) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any reporting is
        // attempted.
        ResultKt.throwOnFailure(obj);
        if (!MmkvHolder.getBoolean("KEY_REPORT_USER_COUNTRY", false)) {
            // Example: country US and region CA give the value US_CA. The flag is stored only
            // after the event has been sent.
            EventReporter.reportEvent("user_country", this.country + "_" + this.region);
            MmkvHolder.putBoolean("KEY_REPORT_USER_COUNTRY", true);
        }
        return Unit.INSTANCE;
    }
}
