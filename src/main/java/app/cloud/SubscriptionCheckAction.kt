/*
 * Given a non-empty base URL, posts an empty JSON body to the subscription check path for
 * ConfigFetchCallback to answer; a missing URL or a thrown error reports false.
 */
package app.cloud

class SubscriptionCheckAction(
    private val callback: (Boolean) -> Unit
) : (String?) -> Unit {
    override fun invoke(baseUrl: String?) {
        if (baseUrl.isNullOrEmpty()) {
            callback(false)
            return
        }
        try {
            CloudApi.getClient()
                .newCall(CloudApi.buildRequest("/user/subscription_check", "{}"))
                .enqueue(ConfigFetchCallback(callback))
        } catch (t: Throwable) {
            t.printStackTrace()
            callback(false)
        }
    }
}
