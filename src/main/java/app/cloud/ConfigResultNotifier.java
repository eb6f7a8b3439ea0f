/*
 * Defines a one-step suspend lambda that passes a LoginResult, or null, to a UI callback on the
 * dispatcher it was launched with. create builds a copy bound to the given continuation. invoke
 * runs that copy's body at once, so there is no suspension point and the callback fires exactly
 * once per launch.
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
 * Simple async notification of login result to UI callback.
 */
public final class ConfigResultNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<LoginResult, Unit> callback;
    public final LoginResult data;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The CoroutineScope is cast but not otherwise used; the body needs no scope.
        return ((ConfigResultNotifier) (Object) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before the callback can run.
        ResultKt.throwOnFailure(obj);
        // Notify listener with the LoginResult (or null if failed)
        callback.invoke(data);
        return Unit.INSTANCE;
    }

    public ConfigResultNotifier(Function1<? super LoginResult, Unit> resultCallback,
                                LoginResult result,
                                Continuation<? super ConfigResultNotifier> c) {
        // Arity 2 is the (scope, continuation) pair supplied by launch.
        super(2, (Continuation) c);
        this.callback = (Function1<LoginResult, Unit>) resultCallback;
        this.data = result;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> c) {
        // Carries the same callback and data into the new instance, so the body delivers exactly
        // what the constructor received.
        return (Continuation<Unit>) (Continuation) new ConfigResultNotifier(callback, data, (Continuation) c);
    }
}
