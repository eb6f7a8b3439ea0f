/*
 * Defines a one-step suspend lambda that adds its ActiveTask to the shared
 * SubscriptionManager.pendingListeners set, skipping a null task. ClearCacheListener.onFailure
 * launches it on Dispatchers.Main, so those additions happen on the main thread. create copies the
 * task into a new instance and invoke runs that copy's body at once.
 */
package app.cloud;

import billing.ActiveTask;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class RegisterCacheEntry extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActiveTask task;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RegisterCacheEntry) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the set is touched.
        ResultKt.throwOnFailure(obj);

        ActiveTask task = this.task;
        // A null task is skipped, so the set never receives null from here.
        if (task != null) {
            // HashSet.add is a no-op for a task already equal to one in the set, so repeated
            // failures for the same task keep a single entry.
            SubscriptionManager.pendingListeners.add(task);
        }

        return Unit.INSTANCE;
    }

    public RegisterCacheEntry(ActiveTask task, Continuation<? super RegisterCacheEntry> continuation) {
        super(2, (Continuation) continuation);
        this.task = task;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // The same task is carried into the new instance for the given continuation.
        return (Continuation<Unit>) (Continuation) new RegisterCacheEntry(this.task, (Continuation) continuation);
    }
}
