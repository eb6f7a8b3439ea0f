package app.cloud;

import billing.ActiveTask;

import java.util.HashSet;

import listeners.PurchaseFlowListener;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts a SubscriptionListener into a purchase flow callback,
 * chaining onResult -> delegate.onResult(...).
 */
public final class ListenerDelegate implements PurchaseFlowListener {
    public final SubscriptionManager.SubscriptionListener delegate;

    public ListenerDelegate(SubscriptionManager.SubscriptionListener subscriptionListener) {
        this.delegate = subscriptionListener;
    }

    /**
     * Acknowledges the given task, reporting the outcome to the delegate.
     *
     * @param activeTask The task to acknowledge.
     */
    @Override
    public final void onPurchased(@NotNull ActiveTask activeTask) {
        HashSet<ActiveTask> pendingListeners = SubscriptionManager.pendingListeners;
        // The delegate learns the acknowledgement outcome through SdkInitCallback, not directly
        // from this call.
        SdkInitCallback successHolder = new SdkInitCallback(this.delegate);
        SubscriptionManager.acknowledgePurchase(activeTask, successHolder);
    }

    @Override
    public final void onReady() {
        // Readiness and results pass straight through to the delegate.
        delegate.onReady();
    }

    @Override
    public final void onResult(int i, int i10) {
        delegate.onResult(i, i10);
    }
}
