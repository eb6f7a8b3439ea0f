package app.ads;

import android.app.Application;

import com.anythink.core.api.ATSDK;

import dm.CoroutineResults;

import hm.Continuation2;

import im.CoroutineState;

import ip.CoroutineScope;

import jm.BaseSuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class StrategyAssetSetup extends BaseSuspendLambda implements Function2 {
    public final Application application;

    public StrategyAssetSetup(Application application, Continuation2<? super StrategyAssetSetup> continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        CoroutineResults.checkResult(result);
        ATSDK.setLocalStrategyAssetPath(this.application, "localStrategy");
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation2<Unit> create(Object value, @NotNull Continuation2<?> continuation) {
        return (Continuation2<Unit>) (Continuation2) new StrategyAssetSetup(this.application, (Continuation2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates an instance and runs it at once, resuming with Unit.
        return ((StrategyAssetSetup) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
