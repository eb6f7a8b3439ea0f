package app.reader.actions;

import app.cloud.MmkvHolder;
import results.CoroutineResults;
import continuation.Continuation2;
import intrinsics.CoroutineState;
import suspending.BaseSuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Suspend lambda that adds one to the stored "open_file_count" counter. It never suspends.
 */
public final class OpenFileCountCoroutine extends BaseSuspendLambda implements Function2 {
    public OpenFileCountCoroutine(Continuation2<? super OpenFileCountCoroutine> continuation) {
        super(2, (Continuation2) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new OpenFileCountCoroutine((Continuation2) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public final Continuation2<Unit> create(Object obj, @NotNull Continuation2<?> continuation) {
        return (Continuation2<Unit>) (Continuation2) new OpenFileCountCoroutine((Continuation2) continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the counter is touched.
        CoroutineResults.throwOnFailure(result);
        // A missing key reads as 0, so the first open stores 1. putInt takes the value before the
        // key.
        MmkvHolder.putInt(MmkvHolder.getInt("open_file_count", 0) + 1, "open_file_count");
        return Unit.INSTANCE;
    }
}
