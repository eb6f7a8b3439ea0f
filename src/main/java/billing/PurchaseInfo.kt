package billing

/** An owned purchase to send to the backend for verification. */
class PurchaseInfo(@JvmField val productId: String, @JvmField val token: String)
