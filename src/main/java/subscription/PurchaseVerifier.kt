/*
 * Checks one owned subscription against the backend and returns a StatusResult whose first number
 * tells which path ended the check. With no owned subscriptions it waits for a status refresh and
 * returns 7. Otherwise it fetches the order's login info: a failed lookup gives 3, an expired
 * order gives 5, and an order whose uid matches the signed-in user gives 6. In every other case it
 * asks the backend to verify the purchase token, then saves the returned subscription and returns
 * 6, or returns 5 if verification fails.
 */
package subscription

import androidx.datastore.preferences.protobuf.h1_2
import app.cloud.ApiResponses
import app.cloud.CloudApi
import app.cloud.SubscriptionManager
import billing.BillingManager
import billing.PurchasesQueryListener
import billing.model.PurchaseRecord
import com.lanlevio.document.reader.my.pdf.App
import com.google.gson.JsonObject
import kotlinx.coroutines.suspendCancellableCoroutine
import login.ui.LoginResult
import login.ui.LoginSession
import result.StatusResult

class PurchaseVerifier {
    suspend fun verifyPendingPurchase(): StatusResult {
        // SubscriptionManager gets the app context before any of its calls below.
        SubscriptionManager.init(App.appContext())
        val ownedItems = queryProducts()
        if (ownedItems.isEmpty()) {
            // Nothing to verify: wait until the subscription status has been refreshed
            suspendCancellableCoroutine<Boolean> { continuation ->
                runCatching {
                    // If refreshStatus throws, the coroutine fails; otherwise the refreshed
                    // Boolean is discarded and 7 is returned regardless of its value.
                    SubscriptionManager.refreshStatus(VerifyResultCallback(continuation))
                }.exceptionOrNull()?.let { continuation.resumeWith(Result.failure(it)) }
            }
            return StatusResult(7, 1)
        }

        // Only the first record in PurchaseComparator order is checked; the rest are ignored.
        val pending = ownedItems.first()
        val orderRequest = JsonObject()
        orderRequest.addProperty("order_id", pending.orderId)
        val orderCall = CloudApi.buildRequest("/pay/order_info", orderRequest.toString())
        // execute() blocks the calling thread, so this method has to run off the main thread.
        val orderResponse = CloudApi.client().newCall(orderCall).execute()
        var loginInfo: LoginResult? = null
        // Login info is kept only for an HTTP success whose JSON code is 0; any other reply leaves
        // it null.
        if (orderResponse.isSuccessful) {
            val text = orderResponse.body?.string()
            if (text != null) {
                val json = h1_2.c0().fromJson(text, JsonObject::class.java)
                val code = ApiResponses.code(json)
                if (code != null && code == 0) {
                    loginInfo = h1_2.c0().fromJson(json.getAsJsonObject("data"), LoginResult::class.java)
                }
            }
        }

        loginInfo ?: return StatusResult(3, 1)

        // A negative remaining time, for example expireTime 100 with nowTime 150, means the order
        // has expired; the refresh is started and not awaited.
        if (loginInfo.expireTime - loginInfo.nowTime < 0L) {
            SubscriptionManager.refreshStatus(OrderCheckCallback)
            return StatusResult(5, 1)
        }

        // Skip check if same user already signed in
        if (!LoginSession.isAnonymous()) {
            val user = LoginSession.currentUser()
            if (user != null && loginInfo.uid == user.uid) {
                SubscriptionManager.refreshStatus(GoogleCheckCallback)
                return StatusResult(6, 1)
            }
        }

        // Verify the subscription with Google
        val checkRequest = JsonObject()
        checkRequest.addProperty("product_id", pending.productId)
        checkRequest.addProperty("purchase_token", pending.purchaseToken)
        val checkCall = CloudApi.buildRequest("/pay/google_check", checkRequest.toString())
        val checkResponse = CloudApi.client().newCall(checkCall).execute()
        var subscription: JsonObject? = null
        if (checkResponse.isSuccessful) {
            val text = checkResponse.body?.string()
            if (text != null) {
                val json = h1_2.c0().fromJson(text, JsonObject::class.java)
                val code = ApiResponses.code(json)
                if (code != null && code == 0) {
                    subscription = json.getAsJsonObject("data")
                    // The returned data updates the user info and is saved before the method
                    // returns 6.
                    CloudApi.instance.applyUserInfo(subscription)
                    CloudApi.saveSubscription(subscription)
                }
            }
        }

        // A failed HTTP call or a non-zero code ends in 5, the same as an expired order.
        return if (subscription != null) StatusResult(6, 1) else StatusResult(5, 1)
    }

    /**
     * Suspends until the billing client hands back the "subs" purchases through
     * SubscriptionListCallback; an exception while starting the query resumes with that failure
     * instead.
     */
    suspend fun queryProducts(): List<PurchaseRecord> =
        suspendCancellableCoroutine { continuation ->
            runCatching {
                val callback = SubscriptionListCallback(continuation)
                BillingManager.instance.client.queryPurchases("subs", PurchasesQueryListener(callback))
            }.exceptionOrNull()?.let { continuation.resumeWith(Result.failure(it)) }
        }
}
