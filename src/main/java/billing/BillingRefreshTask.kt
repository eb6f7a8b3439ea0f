/*
 * Makes sure the shared billing client exists, then starts the check for owned subscriptions that
 * are not yet acknowledged. The listener it passes takes no action on any answer, and the
 * coroutine scope is not used.
 */
package billing

import com.lanlevio.document.reader.my.pdf.App
import kotlinx.coroutines.CoroutineScope
import listeners.PurchasesQueryListener

/** Home's later starts: purchases made meanwhile are confirmed and verified. */
class BillingRefreshTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = BillingManager.instance
        manager.init(App.instance())
        manager.confirmAndUpdateNewPurchases(object : PurchasesQueryListener {
            override fun onFailure() {}
            override fun onComplete() {}
            override fun onPurchases(list: List<PurchaseEntry>) {}
        })
    }
}
