package billing

/** An owned purchase as a purchase query reports it. */
class PurchaseEntry(@JvmField val task: ActiveTask) {
    val orderId: String get() = task.purchase?.orderId ?: ""
    val productId: String get() = task.productId
    val purchaseToken: String get() = task.purchase?.purchaseToken ?: ""
    val purchaseTime: Long get() = task.purchase?.purchaseTime ?: 0L
}
