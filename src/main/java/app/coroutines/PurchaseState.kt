package app.coroutines

/**
 * The premium (subscribed) state. False until the backend verifies a purchase: only
 * CloudApi.applyUserInfo, which the subscription flow calls with the server's reply, sets it.
 * isPremium, isPurchased, isVip, isVipUser and purchased are the names callers read it under.
 */
object PurchaseState {
    @JvmField
    var subscribed = false

    /** Told of each change of [subscribed]. */
    @JvmField
    val listeners = ArrayList<ToggleListener>()

    /** Billing is connected once per process. */
    var billingStarted = false

    val isPremium get() = subscribed
    val isPurchased get() = subscribed
    val isVip get() = subscribed
    val isVipUser get() = subscribed
    val purchased get() = subscribed
}
