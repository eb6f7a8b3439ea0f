/*
 * Once a non-empty string arrives, posts the order id to /pay/order_info, and OrderInfoCallback
 * delivers the parsed reply to callback.
 */
package app.cloud

import com.google.gson.JsonObject

class OrderInfoRequest(private val orderId: String, private val callback: ((OrderInfo?) -> Unit)) : (String?) -> Unit {
    override fun invoke(t: String?) {
        val t2 = t ?: ""
        // Null or empty input, or an exception while building or enqueuing, yields callback(null).
        if (t2.isEmpty()) { callback(null); return }
        try {
            val body = JsonObject().apply { addProperty("order_id", orderId) }.toString()
            val req = CloudApi.buildRequest("/pay/order_info", body)
            CloudApi.getClient().newCall(req).enqueue(OrderInfoCallback(callback))
        } catch (th: Throwable) { th.printStackTrace(); callback(null) }
    }
}
