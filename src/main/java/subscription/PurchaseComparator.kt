/*
 * Sorts purchase records newest first.
 */
package subscription

import billing.model.PurchaseRecord

/** Newest purchase first. */
class PurchaseComparator : Comparator<PurchaseRecord> {
    /**
     * Comparing b to a reverses order: times 5 and 9 put 9 first.
     */
    override fun compare(a: PurchaseRecord, b: PurchaseRecord) = b.purchaseTime.compareTo(a.purchaseTime)
}
