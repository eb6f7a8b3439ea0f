/*
 * Starts a subscription check every three seconds until one reports true or 60 seconds have passed
 * since startAt. It then reports done to the callback and clears syncing, even when cancelled.
 * Checks answer asynchronously, so done can still be set by a late answer.
 */
package app.cloud

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun pollSubscription(
    startAt: Long,
    done: Ref.BooleanRef,
    callback: ((ready: Boolean) -> Unit)?,
    counter: Ref.IntRef
) {
    try {
        while (System.currentTimeMillis() - startAt < 60000L && !done.element) {
            SubscriptionManager.checkSubscriptionEnabled(SubscriptionManager.PollCallback(counter, done))
            delay(3000L)
        }
    } finally {
        callback?.invoke(done.element)
        SubscriptionManager.syncing.set(false)
    }
}
