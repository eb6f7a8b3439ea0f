/*
 * Defines a suspend lambda that, when launched, calls the stored callback once with the stored
 * LoginResult on the dispatcher it was launched with, and it never suspends. invoke goes through
 * create, which builds a fresh instance carrying the same callback and result for the given
 * continuation, and then runs its body.
 */
package app.cloud;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import login.ui.LoginResult;

import org.jetbrains.annotations.NotNull;

/**
 * Delivers a LoginResult to the callback.
 */
public final class ConfigNotifyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<LoginResult, Unit> onResult;
    public final LoginResult result;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast; the new instance's body runs straight away with Unit as
        // its input.
        return ((ConfigNotifyJob) (Object) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the callback is skipped in that
        // case.
        ResultKt.throwOnFailure(obj);
        // result may be null, which is how loaders signal a failed parse or request.
        onResult.invoke(result);
        return Unit.INSTANCE;
    }

    public ConfigNotifyJob(Function1<? super LoginResult, Unit> onResultCallback,
                           LoginResult loginResult,
                           Continuation<? super ConfigNotifyJob> continuation) {
        // Arity 2 matches the (scope, continuation) pair that launch passes in.
        super(2, (Continuation) continuation);
        this.onResult = (Function1<LoginResult, Unit>) onResultCallback;
        this.result = loginResult;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Copies both fields, so each start of the coroutine delivers the same callback and
        // result.
        return (Continuation<Unit>) (Continuation) new ConfigNotifyJob(onResult, result, (Continuation) continuation);
    }
}
