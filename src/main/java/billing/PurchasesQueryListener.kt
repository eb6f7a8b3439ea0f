package billing

import billing.model.PurchaseRecord
import common.ResultListener

/** Hands the owned purchases of a query on to [result]; a failed query owns none. */
class PurchasesQueryListener(private val result: ResultListener<List<PurchaseRecord>>) :
    listeners.PurchasesQueryListener {
    override fun onFailure() = result.accept(emptyList())
    override fun onComplete() {}
    override fun onPurchases(list: List<PurchaseEntry>) = result.accept(list)
}
