package app.cloud

import app.cloud.SubscriptionManager.SubscriptionListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlin.jvm.internal.Ref

/**
 * Starts a single background poll after SDK init, watching for an active subscription until it
 * appears or the polling duration runs out.
 */
class SdkInitCallback(private val cb: SubscriptionListener?) : SdkCallback {
    override fun onSuccess() {
        // The listener is a screen: it hears the change on the main thread, not on the poller's.
        val onChanged: (Boolean) -> Unit = { sub -> GlobalScope.launch(Dispatchers.Main) { cb?.onSubscriptionChanged(sub) } }
        // getAndSet returns the previous value, so a second success while a poll is running
        // returns here and only one poller exists.
        if (SubscriptionManager.syncing.getAndSet(true)) return
        val start = System.currentTimeMillis()
        val stopped = Ref.BooleanRef()
        val attempt = Ref.IntRef()
        attempt.element = 1
        GlobalScope.launch(Dispatchers.IO) {
            // POLL_INTERVAL_MS / Polling interval in milliseconds
            val interval = SubscriptionManager.POLL_INTERVAL_MS
            while (!stopped.element) {
                // DEFAULT_POLLING_DURATION / Total polling duration before timeout
                if (System.currentTimeMillis() - start > SubscriptionManager.DEFAULT_POLLING_DURATION) {
                    // On timeout, syncing is cleared so a later init can poll again, and every
                    // waiting listener gets code 996.
                    SubscriptionManager.syncing.set(false)
                    // Snapshot before clearing so each listener that was pending is notified
                    // exactly once. The set holds purchases to acknowledge again (ActiveTask), so
                    // only an entry that is also a listener hears it.
                    val listenersCopy = ArrayList(SubscriptionManager.pendingListeners)
                    SubscriptionManager.pendingListeners.clear()
                    listenersCopy.forEach { (it as? SubscriptionListener)?.onResult(996, 0) }
                    break
                }
                try {
                    // A failed check is swallowed and retried after the next interval; only the
                    // timeout ends repeated failures.
                    val subNow = SubscriptionManager.isSubscribed()
                    if (subNow) {
                        SubscriptionManager.syncing.set(false)
                        stopped.element = true
                        onChanged(true)
                        val listenersCopy = ArrayList(SubscriptionManager.pendingListeners)
                        SubscriptionManager.pendingListeners.clear()
                        listenersCopy.forEach { (it as? SubscriptionListener)?.onSubscriptionChanged(true) }
                        break
                    }
                } catch (ex: Throwable) {
                    // ignore occasional failures
                }
                try {
                    // runInterruptible lets cancellation interrupt the sleep and turns the
                    // InterruptedException into the CancellationException caught below.
                    runInterruptible {
                        try {
                            Thread.sleep(interval)
                        } catch (ex: InterruptedException) {
                            // restore interrupt flag and stop polling
                            SubscriptionManager.syncing.set(false)
                            stopped.element = true
                            Thread.currentThread().interrupt()
                            throw ex
                        }
                    }
                } catch (ie: CancellationException) {
                    // coroutine cancelled - stop polling
                    SubscriptionManager.syncing.set(false)
                    stopped.element = true
                    break
                }
                attempt.element++
            }
        }
    }
    /**
     * An SDK init failure is passed straight through with its code and 0.
     */
    override fun onError(code: Int) {
        cb?.onResult(code, 0)
    }
}
