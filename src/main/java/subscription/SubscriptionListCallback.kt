/*
 * Bridges the billing purchase query back to a suspended coroutine, resuming it once with the
 * purchases sorted by PurchaseComparator.
 */
package subscription

import billing.model.PurchaseRecord
import common.ResultListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SubscriptionListCallback(
    private val continuation: CancellableContinuation<List<PurchaseRecord>>,
) : ResultListener<List<PurchaseRecord>> {
    override fun accept(purchases: List<PurchaseRecord>) {
        purchases.forEach { }
        continuation.resume(purchases.sortedWith(PurchaseComparator()))
    }
}
