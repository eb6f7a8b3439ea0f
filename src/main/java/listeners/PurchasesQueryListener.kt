/*
 * Callbacks of a purchases query: failure, completion, or the purchases found.
 */
package listeners

import billing.PurchaseEntry

interface PurchasesQueryListener {
    fun onFailure()
    fun onComplete()
    fun onPurchases(list: List<PurchaseEntry>)
}
