/*
 * Once a non-empty string arrives, requests /pay/items, and ListResponseCallback hands the product
 * list to callback.
 */
package app.cloud

class PayItemsRequest(private val callback: (List<ProductItem>?) -> Unit) : (String?) -> Unit {
    override fun invoke(t: String?) {
        val t2 = t ?: ""
        // Null or empty input, or any exception, yields callback(null).
        if (t2.isEmpty()) { callback(null); return }
        try {
            val ok = CloudApi.buildRequest("/pay/items", "{}")
            CloudApi.getClient().newCall(ok).enqueue(ListResponseCallback(callback))
        } catch (th: Throwable) { th.printStackTrace(); callback(null) }
    }
}
