/*
 * Defines a one-step suspend lambda that hands a ParsedConfig, or null, to a callback when
 * launched. create copies the callback and data into a new instance for the given continuation,
 * and invoke runs that instance's body at once. There is no suspension point, so each launch calls
 * the callback exactly once.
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

import login.ParsedConfig;

import org.jetbrains.annotations.NotNull;

public final class ParsedConfigNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<ParsedConfig, Unit> callback;
    public final ParsedConfig data;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is not used beyond the cast; the fresh instance runs its body with Unit as
        // input.
        return ((ParsedConfigNotifier) (Object) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result, in which case the callback is not called.
        ResultKt.throwOnFailure(obj);
        // Notify listener with parsed config (or null)
        callback.invoke(data);
        return Unit.INSTANCE;
    }

    public ParsedConfigNotifier(Function1<? super ParsedConfig, Unit> callback,
                                ParsedConfig data,
                                Continuation<? super ParsedConfigNotifier> c) {
        // Arity 2 matches the scope and continuation that launch passes.
        super(2, (Continuation) c);
        this.callback = (Function1<ParsedConfig, Unit>) callback;
        this.data = data;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> c) {
        // Passes both fields through unchanged, so every run delivers the value captured at
        // construction.
        return (Continuation<Unit>) (Continuation) new ParsedConfigNotifier(callback, data, (Continuation) c);
    }
}
