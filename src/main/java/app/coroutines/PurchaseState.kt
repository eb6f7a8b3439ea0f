package app.coroutines

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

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

    fun interface VipListener {
        fun onVipChanged(isVip: Boolean)
    }

    /** Tells [owner] of each change of the state until it is destroyed. */
    fun <T> attach(owner: T) where T : LifecycleOwner, T : VipListener {
        val listener = ToggleListener { owner.onVipChanged(it) }
        listeners.add(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(listener)
            }
        })
    }
}
