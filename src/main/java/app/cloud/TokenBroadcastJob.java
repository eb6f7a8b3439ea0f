/*
 * Coroutine body that delivers a token first to one direct callback and then to every callback
 * queued in CloudApi.pendingCallbacks. launch calls invoke, which builds a copy through create and
 * runs it. The body never suspends.
 */
package app.cloud;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;

public final class TokenBroadcastJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<String, Unit> onDone;
    public final String tokenValue;

    public TokenBroadcastJob(Function1<? super String, Unit> fn, String token, Continuation<? super TokenBroadcastJob> continuation) {
        super(2, (Continuation) continuation);
        this.onDone = (Function1<String, Unit>) fn;
        this.tokenValue = token;
    }

    @Override 
    @NotNull
    public final Continuation<Unit> create(Object scope, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TokenBroadcastJob(this.onDone, this.tokenValue, (Continuation) continuation);
    }

    @Override 
    public final Object invoke(Object scope, Object continuation) {
        return ((TokenBroadcastJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The direct callback is optional and runs before the queued ones.
        Function1<String, Unit> fn = this.onDone;
        if (fn != null) {
            fn.invoke(this.tokenValue);
        }
        ArrayList pendingList = CloudApi.pendingCallbacks;
        Iterable snapshot;
        // The list is copied and cleared under its own lock, so the callbacks run outside the
        // lock. Any callback added while they run stays queued for the next broadcast instead of
        // being called twice.
        synchronized (pendingList) {
            snapshot = new ArrayList(pendingList);
            pendingList.clear();
        }
        String str = this.tokenValue;
        for (Function1 callback : (Iterable<Function1>) snapshot) {
            callback.invoke(str);
        }
        return Unit.INSTANCE;
    }
}
