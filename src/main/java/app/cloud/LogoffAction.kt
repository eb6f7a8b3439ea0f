package app.cloud

import login.ui.LoginResult

class LogoffAction(
    private val callback: (LoginResult?) -> Unit
) : (String?) -> Unit {
    override fun invoke(baseUrl: String?) {
        // With no base URL, or if the request throws, the callback gets null.
        if (baseUrl.isNullOrEmpty()) {
            callback(null)
            return
        }
        try {
            CloudApi.instance.getClient()
                .execute(CloudApi.buildRequest("/user/logoff", "{}"))
                .enqueue(LogoffResultCallback(callback))
        } catch (t: Throwable) {
            t.printStackTrace()
            callback(null)
        }
    }
}
