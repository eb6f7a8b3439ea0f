/*
 * Coroutine body, built as a SuspendLambda, that removes one ActiveTask from
 * SubscriptionManager.pendingListeners when it runs. invoke makes a fresh copy through create,
 * holding the same task, and runs its body at once. The body never suspends and returns Unit.
 */
package app.cloud;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import billing.ActiveTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

// Coroutine body that drops a task from the pending listeners.
public final class RemoveItemLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActiveTask task;

    public RemoveItemLambda(ActiveTask task, Continuation<? super RemoveItemLambda> $completion) {
        super(2, (Continuation) $completion);
        this.task = task;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(final Object value, @NotNull final Continuation<?> $completion) {
        return (Continuation<Unit>) (Continuation) new RemoveItemLambda(this.task, (Continuation) $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((RemoveItemLambda) (Object) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown here, so no removal happens in that case.
        ResultKt.throwOnFailure($result);
        final ActiveTask task = this.task;
        // A null task leaves pendingListeners untouched.
        if (task != null) {
            SubscriptionManager.pendingListeners.remove(task);
        }
        return Unit.INSTANCE;
    }
}
