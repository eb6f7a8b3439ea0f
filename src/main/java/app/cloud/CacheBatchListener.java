package app.cloud;

import billing.ActiveTask;
import billing.PurchaseEntry;

import java.util.HashSet;
import java.util.List;

import listeners.PurchasesQueryListener;

import org.jetbrains.annotations.NotNull;

/**
 * Acknowledges each received purchase entry, ignoring the outcome.
 */
public final class CacheBatchListener implements PurchasesQueryListener {

    /**
     * Query failure and completion are both ignored.
     */
    @Override
    public final void onFailure() {}

    @Override
    public final void onComplete() {}

    @Override
    public final void onPurchases(@NotNull List<PurchaseEntry> list) {
        // An empty list does nothing. Each entry gets its own chain, and a failure is not reported
        // anywhere.
        for (PurchaseEntry item : list) {
            HashSet<ActiveTask> pendingListeners = SubscriptionManager.pendingListeners;

            // Create a no-op cache listener
            NoOpCacheListener noOp = new NoOpCacheListener();
            // The no-op listener means SdkInitCallback has nothing to forward to.
            SdkInitCallback chain = new SdkInitCallback(noOp);

            // Acknowledge the purchase through the no-op chain
            SubscriptionManager.acknowledgePurchase(item.task, chain);
        }
    }
}
