package adstate

import app.coroutines.PurchaseState

object AdState {
    /** False while the user is premium (CloudApi sets it on each subscription change). */
    @JvmField
    var showAds = true

    /** Ads are shown: not premium and not switched off. */
    val enabled get() = showAds && !PurchaseState.isPremium
}
