package cloud

import android.app.Activity
import android.content.Context
import app.cloud.ListenerDelegate
import app.cloud.SubscriptionListLoader
import app.cloud.SubscriptionManager
import billing.BillingManager
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.SubscriptionPurchasesHandler

/** The paywall's billing entry: prices of the plans and the purchase of one. */
object PurchaseManager {
    /** Purchase outcome: ready, subscription changed (verified), or a failure code. */
    interface SubscriptionListener : SubscriptionManager.SubscriptionListener

    fun init(context: Context) = SubscriptionManager.init(context)

    fun loadSubscriptionItems(productIds: ArrayList<String>, handler: SubscriptionPurchasesHandler) =
        BillingManager.instance.queryProducts(SubscriptionListLoader(productIds, handler))

    /** Buys [productId]; the purchase is acknowledged and verified with the backend. */
    fun purchase(activity: Activity, productId: String, listener: SubscriptionListener) =
        BillingManager.instance.purchase(activity, productId, ListenerDelegate(listener))
}
