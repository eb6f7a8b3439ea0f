/*
 * Once a non-empty string arrives, posts the content and contact as JSON to /system/feedback, and
 * FeedbackCallback reports the result to callback.
 */
package app.cloud

import com.google.gson.JsonObject

class FeedbackRequest(private val content: String, private val contact: String, private val callback: (Boolean) -> Unit) : (String?) -> Unit {
    override fun invoke(t: String?) {
        val t2 = t ?: ""
        // Null or empty input fails at once, without any network call.
        if (t2.isEmpty()) { callback(false); return }
        try {
            val body = JsonObject().apply {
                addProperty("content", content)
                addProperty("attach", "")
                addProperty("contact", contact)
            }.toString()
            // Any exception while building or enqueuing the request reports false.
            val req = CloudApi.buildRequest("/system/feedback", body)
            CloudApi.getClient().newCall(req).enqueue(FeedbackCallback(callback))
        } catch (th: Throwable) { th.printStackTrace(); callback(false) }
    }
}
