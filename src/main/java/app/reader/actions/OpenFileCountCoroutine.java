/*
 * Coroutine body that adds one to the "open_file_count" value kept in MmkvHolder. It has no
 * suspension points, so each run reads, increments and writes the count in one pass.
 */
package app.reader.actions;

import app.cloud.MmkvHolder;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class OpenFileCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public OpenFileCountCoroutine(Continuation<? super OpenFileCountCoroutine> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invocation builds a fresh instance and runs its body at once, so no instance is
        // reused across launches.
        return new OpenFileCountCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OpenFileCountCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        Object state = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // putInt takes the value before the key; on the first open, the read yields the default 0
        // and 1 is stored.
        MmkvHolder.putInt(MmkvHolder.getInt("open_file_count", 0) + 1, "open_file_count");
        return Unit.INSTANCE;
    }
}
