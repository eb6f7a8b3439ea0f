package app.ui.actions;

import app.cloud.EventReporter;
import app.cloud.MmkvHolder;
import app.coroutines.base.BaseSuspendLambda;
import app.coroutines.cont.Continuation2;
import app.coroutines.core.CoroutineScope;
import app.coroutines.state.CoroutineState;
import app.util.CoroutineResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that reports country and region once, guarded by KEY_REPORT_USER_COUNTRY.
 */
public final class CountryReporter extends BaseSuspendLambda implements Function2 {
    public final String country;
    public final String region;

    public CountryReporter(String str, String str2, Continuation2<? super CountryReporter> continuation) {
        super(2, (Continuation2) continuation);
        this.country = str;
        this.region = str2;
    }

    @Override
    @NotNull
    public final Continuation2<Unit> create(Object obj, @NotNull Continuation2<?> continuation) {
        return (Continuation2<Unit>) (Continuation2) new CountryReporter(this.country, this.region, (Continuation2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountryReporter) (Object) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(obj);
        if (!MmkvHolder.getBoolean("KEY_REPORT_USER_COUNTRY", false)) {
            // Joins both parts with an underscore, e.g. "US" and "CA" give "US_CA". A null part
            // prints as "null".
            EventReporter.reportEvent("user_country", this.country + "_" + this.region);
            // The flag is set only after the report, so a throw leaves the report pending for the
            // next run.
            MmkvHolder.putBoolean("KEY_REPORT_USER_COUNTRY", true);
        }
        return Unit.INSTANCE;
    }
}
