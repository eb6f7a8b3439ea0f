/*
 * Defines a one-step suspend lambda that takes a snapshot of SubscriptionManager.pendingListeners
 * and calls acknowledgePurchase for each task in it with no listener. Each entry is attempted
 * independently. Errors are printed per entry and do not stop the loop.
 */
package app.cloud;

import billing.ActiveTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class ReleaseEntriesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        // Builds a fresh instance directly with the given continuation and runs its body; the
        // scope argument is not used.
        return new ReleaseEntriesJob(continuation2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result, in which case no acknowledgement is attempted.
        ResultKt.throwOnFailure(obj);

        // Snapshot the pending listeners
        HashSet pending = SubscriptionManager.pendingListeners;
        // Copies the set first, so the loop never iterates the live HashSet while calls inside it
        // might add or remove entries.
        ArrayList snapshot = new ArrayList(pending);

        // Try to acknowledge each listener
        Iterator it = snapshot.iterator();
        while (it.hasNext()) {
            ActiveTask listener = (ActiveTask) it.next();
            try {
                HashSet<ActiveTask> pendingListeners = SubscriptionManager.pendingListeners;
                // The null listener means no caller hears the outcome of this acknowledgement.
                SubscriptionManager.acknowledgePurchase(listener, null);
            } catch (Exception ignored) {
                // Only Exception is caught, so one failing task does not stop the rest, but an
                // Error still ends the loop.
                ignored.printStackTrace();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Arity 2 matches the scope and continuation pair used by launch.
     */
    public ReleaseEntriesJob(Continuation<? super ReleaseEntriesJob> continuation2) {
        super(2, (Continuation) continuation2);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation2) {
        // No fields to copy; the new instance differs only in its continuation.
        return (Continuation<Unit>) (Continuation) new ReleaseEntriesJob((Continuation) continuation2);
    }
}
