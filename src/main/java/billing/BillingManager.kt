/*
 * Wraps a single Play Billing client for the app. init builds the client once, with this object as
 * the purchase listener, and every other call needs it first because client is lateinit. purchase
 * fetches the subscription's details and launches the store flow, keeping its listener and product
 * until onPurchasesUpdated delivers the outcome. confirmAndUpdateNewPurchases picks owned
 * subscriptions that are not yet acknowledged, and verifyPurchaseWithBackend acknowledges a token
 * before asking the backend verifier.
 */
package billing

import android.app.Activity
import android.content.Context
import billingapi.DeviceInfoProvider
import billingapi.PurchaseVerifier
import billingdata.BillingType
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.AcknowledgeListener
import listeners.PurchaseFlowListener

/**
 * The app's billing module over Play Billing: one client, product and purchase queries, the
 * purchase flow, and acknowledging a purchase then verifying it with the app's backend
 * ([verifier], at [checkPath]).
 */
class BillingManager private constructor() : PurchasesUpdatedListener {
    /**
     * While this is null, verifyPurchaseWithBackend gets no code and reports failure 996.
     */
    var verifier: PurchaseVerifier? = null
    var deviceInfoProvider: DeviceInfoProvider? = null
    var privacyPolicyUrl = ""
    var checkPath = ""
    var customerNumber = ""
    var baseKey = ""
    var userId = 0L
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var client: Client

    /** Told when purchases arrive while no purchase flow is waiting for them. */
    val purchaseUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    /**
     * Set by purchase, then read and cleared by onPurchasesUpdated. A second purchase call
     * replaces the first one's listener and product.
     */
    private var flowListener: PurchaseFlowListener? = null
    private var flowProduct: ProductDetails? = null

    fun init(context: Context) {
        // The guard makes repeated calls keep the first client. The application context keeps the
        // client from holding an Activity.
        if (!::client.isInitialized) {
            client = Client(BillingClient.newBuilder(context.applicationContext ?: context)
                .setListener(this).enablePendingPurchases().build())
        }
    }

    /** Queries the details of [query]'s products and hands them to its onQueryFinished. */
    fun queryProducts(query: ProductQuery) {
        // Every id is queried with the same product type, query.type.
        val products = query.productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(query.type).build()
        }
        client.billing.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { result, details ->
            query.onQueryFinished(ArrayList(details), result.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }

    /** Starts the purchase flow of the subscription [productId]; the outcome goes to [listener]. */
    fun purchase(activity: Activity, productId: String, listener: PurchaseFlowListener) {
        // Only subscriptions are bought here, and only the first offer of the product is used.
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS).build()
        client.billing.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        ) { result, details ->
            val detail = details.firstOrNull()
            val offer = detail?.subscriptionOfferDetails?.firstOrNull()
            // With a non-OK code, no product or no offer, the flow ends before the store opens. An
            // OK code with no offer gives onResult(OK, 0).
            if (result.responseCode != BillingClient.BillingResponseCode.OK || offer == null) {
                listener.onResult(result.responseCode, 0)
                return@queryProductDetailsAsync
            }
            // Stored before the launch so that onPurchasesUpdated, which Play Billing calls on
            // this object, can route the outcome to this listener.
            flowListener = listener
            flowProduct = detail
            listener.onReady()
            val params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(detail).setOfferToken(offer.offerToken).build()
            client.billing.launchBillingFlow(
                activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
            )
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // The listener and product are taken and cleared before anything else. Each flow's
        // listener therefore hears at most one outcome, and later updates find no listener.
        val listener = flowListener
        val details = flowProduct
        flowListener = null
        flowProduct = null
        val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // A non-OK code, or a callback with no PURCHASED purchase, goes to onResult. For example,
        // an OK code with one PENDING purchase gives onResult(OK, 0).
        if (result.responseCode != BillingClient.BillingResponseCode.OK || bought.isEmpty()) {
            listener?.onResult(result.responseCode, 0)
            return
        }
        // Purchases that arrive with no waiting flow only signal purchaseUpdates. With no
        // collector, or with all 8 buffer slots taken, the signal is lost.
        if (listener == null) {
            purchaseUpdates.tryEmit(Unit)
            return
        }
        bought.forEach { p ->
            val id = p.products.firstOrNull() ?: ""
            // Each bought purchase is reported under its first product id. The flow's product
            // details are attached only when their id matches; otherwise they are null.
            listener.onPurchased(ActiveTask(id, details?.takeIf { it.productId == id }, p))
        }
    }

    /**
     * Hands the owned subscriptions not yet acknowledged, with their product details, to
     * [listener] (to acknowledge them).
     */
    fun confirmAndUpdateNewPurchases(listener: listeners.PurchasesQueryListener) {
        val type = BillingType.SUBS.productType
        client.queryPurchases(type, object : listeners.PurchasesQueryListener {
            override fun onFailure() = listener.onFailure()
            // Left empty because Client.queryPurchases calls onComplete right after onPurchases or
            // onFailure. The caller's onComplete runs only after product details return, so on
            // failure the caller hears just onFailure.
            override fun onComplete() {}
            override fun onPurchases(list: List<PurchaseEntry>) {
                // The check against false skips entries that have no Purchase as well as those
                // already acknowledged.
                val pending = list.filter { it.task.purchase?.isAcknowledged == false }
                // When nothing is pending, the caller hears onComplete but no onPurchases.
                if (pending.isEmpty()) return listener.onComplete()
                queryProducts(object : ProductQuery(type, ArrayList(pending.map { it.productId })) {
                    override fun onQueryFinished(products: ArrayList<ProductDetails>, isSuccess: Boolean) {
                        // Whatever isSuccess is, every pending entry is passed on, with details
                        // null where no product id matched.
                        listener.onPurchases(pending.map { e ->
                            PurchaseEntry(ActiveTask(e.productId, products.find { it.productId == e.productId }, e.task.purchase))
                        })
                        listener.onComplete()
                    }
                })
            }
        })
    }

    /**
     * Acknowledges the purchase with the store, then asks the backend to verify it: [listener]
     * hears (on the main thread) onSuccess only when the backend answers code 0.
     */
    fun verifyPurchaseWithBackend(token: String, productId: String, type: BillingType, listener: AcknowledgeListener) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
        // Acknowledging comes first. A store failure reports its response code, and the backend is
        // not called.
        client.billing.acknowledgePurchase(params) { result ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                listener.onFailure(result.responseCode)
                return@acknowledgePurchase
            }
            // The backend request blocks, so it runs on the IO dispatcher, and the result is
            // delivered on Main.
            GlobalScope.launch(Dispatchers.IO) {
                val code = try {
                    // The body is read inside use, so the response is closed. A null verifier,
                    // request, body or parse result leaves code null.
                    val body = verifier?.createRequest(productId, token)?.execute()?.use { it.body?.string() }
                    verifier?.parseResult(body)?.code
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }
                withContext(Dispatchers.Main) {
                    // Only code 0 is success. Other codes pass through unchanged, and a missing
                    // code becomes 996.
                    if (code == 0) listener.onSuccess() else listener.onFailure(code ?: 996)
                }
            }
        }
    }

    /** The Play Billing connection. */
    class Client(val billing: BillingClient) {
        fun connect(context: Context) {
            // When the client is already ready, nothing happens. The state callbacks below do
            // nothing, so this call reports no setup result, and context is not used.
            if (billing.isReady) return
            billing.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {}
                override fun onBillingServiceDisconnected() {}
            })
        }

        /** Owned purchases of [type]; each is handed on with its product id. */
        fun queryPurchases(type: String, listener: listeners.PurchasesQueryListener) {
            billing.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, list ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    listener.onFailure()
                } else {
                    // Entries carry only the first product id ("" if none) and the Purchase, with
                    // no product details.
                    listener.onPurchases(list.map { PurchaseEntry(ActiveTask(it.products.firstOrNull() ?: "", null, it)) })
                }
                listener.onComplete()
            }
        }
    }

    /**
     * One shared manager per process, created when the companion is loaded; the constructor is
     * private.
     */
    companion object {
        @JvmStatic
        val instance = BillingManager()
    }
}
