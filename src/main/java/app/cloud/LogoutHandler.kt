/*
 * Once a non-empty string arrives, posts an empty JSON body to /user/logout and passes callback to
 * ConfigLoader for the reply.
 */
package app.cloud

import login.ui.LoginResult

class LogoutHandler(private val callback: (LoginResult?) -> Unit) : (String?) -> Unit {
    override fun invoke(t: String?) {
        val t2 = t ?: ""
        // Null or empty input, or any exception later on, yields callback(null).
        if (t2.isEmpty()) { callback(null); return }
        try {
            val ok = CloudApi.buildRequest("/user/logout", "{}")
            CloudApi.getClient().newCall(ok).enqueue(ConfigLoader(callback))
        } catch (th: Throwable) {
            th.printStackTrace(); callback(null)
        }
    }
}
