/*
 * Given a non-empty base URL, posts an empty JSON body to the logoff path and lets
 * ConfigLoadListener answer; a missing URL or a thrown error reports null.
 */
package app.cloud

import login.ui.LoginResult

class LogoffAction(
    private val callback: (LoginResult?) -> Unit
) : (String?) -> Unit {
    override fun invoke(baseUrl: String?) {
        if (baseUrl.isNullOrEmpty()) {
            callback(null)
            return
        }
        try {
            CloudApi.getClient()
                .newCall(CloudApi.buildRequest("/user/logoff", "{}"))
                .enqueue(ConfigLoadListener(callback))
        } catch (t: Throwable) {
            t.printStackTrace()
            callback(null)
        }
    }
}
