package app.cloud;

import billing.ActiveTask;

import java.util.HashSet;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import listeners.AcknowledgeListener;

/**
 * Acknowledge listener that updates the pending set of SubscriptionManager and forwards the outcome.
 */
public final class ClearCacheListener implements AcknowledgeListener {
    public final ActiveTask entry;
    /**
     * May be null, in which case outcomes are not forwarded.
     */
    public final AcknowledgeListener next;

    public ClearCacheListener(ActiveTask entry, SdkInitCallback next) {
        this.entry = entry;
        this.next = next;
    }

    /**
     * Launches a coroutine that adds the given entry to SubscriptionManager's pending set,
     * then forwards the code to the next listener.
     *
     * @param code code forwarded to the next listener
     */
    @Override
    public final void onFailure(int code) {
        HashSet<ActiveTask> pendingListeners = SubscriptionManager.pendingListeners;

        // Launch a coroutine on the main thread to run RegisterCacheEntry
        GlobalScope scope = GlobalScope.INSTANCE;

        // Main-dispatcher launch queues RegisterCacheEntry, so next.onFailure below runs before
        // the entry is in the set.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new RegisterCacheEntry(entry, null));

        // Forward the same result to the next listener, if provided
        AcknowledgeListener nextListener = this.next;
        if (nextListener != null) {
            nextListener.onFailure(code);
        }
    }

    @Override
    public final void onSuccess() {
        HashSet<ActiveTask> pendingListeners = SubscriptionManager.pendingListeners;

        GlobalScope scope = GlobalScope.INSTANCE;

        // Queued like onFailure, so next.onSuccess runs before RemoveItemLambda does.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new RemoveItemLambda(entry, null));

        AcknowledgeListener nextListener = this.next;
        if (nextListener != null) {
            nextListener.onSuccess();
        }
    }
}
