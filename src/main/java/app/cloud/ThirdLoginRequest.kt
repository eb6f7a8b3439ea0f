/*
 * Once a non-empty string arrives, posts the serialized AuthRequest to /user/third_login, and
 * AuthResponseCallback reports the outcome to callback.
 */
package app.cloud

import com.google.gson.Gson
import login.ui.AuthRequest
import login.ui.AuthResult

class ThirdLoginRequest(private val user: AuthRequest, private val callback: ((AuthResult?, Int) -> Unit)) : (String?) -> Unit {
    override fun invoke(t: String?) {
        val t2 = t ?: ""
        // Null or empty input reports 996, while an exception during serializing or enqueuing
        // reports 997.
        if (t2.isEmpty()) { callback(null, 996); return }
        try {
            val body = Gson().toJson(user)
            val req = CloudApi.buildRequest("/user/third_login", body)
            CloudApi.getClient().newCall(req).enqueue(AuthResponseCallback(user, callback))
        } catch (th: Throwable) { th.printStackTrace(); callback(null, 997) }
    }
}
