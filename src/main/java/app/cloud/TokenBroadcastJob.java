package app.cloud;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class TokenBroadcastJob extends jm.g_2 implements Function2 {
    public final Function1<String, Unit> onDone;
    public final String tokenValue;

    public TokenBroadcastJob(Function1<? super String, Unit> fn, String token, hm.d_2<? super TokenBroadcastJob> continuation) {
        super(2, (hm.d_2) continuation);
        this.onDone = (Function1<String, Unit>) fn;
        this.tokenValue = token;
    }

    @Override 
    @NotNull
    public final hm.d_2<Unit> b(Object scope, @NotNull hm.d_2<?> continuation) {
        // Each start gets a fresh job carrying the same callback and token.
        return (hm.d_2<Unit>) (hm.d_2) new TokenBroadcastJob(this.onDone, this.tokenValue, (hm.d_2) continuation);
    }

    @Override 
    public final Object invoke(Object scope, Object continuation) {
        return ((TokenBroadcastJob) (Object) b((ip.f0_2) scope, (hm.d_2) continuation)).k(Unit.INSTANCE);
    }

    @Override
    public final Object k(@NotNull Object result) {
        im.a_2 coroutineState = im.a_2.COROUTINE_SUSPENDED;
        dm.p_2.a(result);
        Function1<String, Unit> fn = this.onDone;
        // onDone runs before any queued callbacks.
        if (fn != null) {
            fn.invoke(this.tokenValue);
        }
        ArrayList pendingList = CloudApi.pendingCallbacks;
        Iterable snapshot;
        // Copy and clear under the lock, then call outside it. Callbacks can then queue new
        // entries without a ConcurrentModificationException. Each queued callback gets this token
        // exactly once.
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
