/*
 * Acts as a one-argument function: a null or empty string reports code 998 to the purchase
 * callback; otherwise it asks CloudApi to verify the account's purchase and enqueues the result,
 * reporting 996 when no call is returned or anything throws.
 */
package app.cloud

import subscription.PurchaseCallback

class DownloadCallbackTask(
    private val accountId: String,
    private val accountToken: String,
    private val callback: PurchaseCallback
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        if (null == value || value.isEmpty()) {
            callback.invoke(null, 998)
        } else {
            runCatching {
                CloudApi.instance.verifyGooglePurchase(accountId, accountToken)?.run {
                    enqueue(ConfigCallback(callback))
                } ?: run {
                    callback.invoke(null, 996)
                }
            }.onFailure {
                it.printStackTrace()
                callback.invoke(null, 996)
            }
        }
    }
}
