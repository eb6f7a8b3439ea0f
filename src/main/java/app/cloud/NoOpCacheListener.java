/*
 * Implements every SubscriptionListener callback as empty, for calls such as acknowledgements
 * whose outcome nobody needs to hear.
 */
package app.cloud;

/**
 * Subscription listener that ignores all events.
 */
public final class NoOpCacheListener implements SubscriptionManager.SubscriptionListener {
    @Override
    public final void onReady() {}

    @Override
    public final void onSubscriptionChanged(boolean premium) {}

    @Override
    public final void onResult(int code, int action) {}
}
