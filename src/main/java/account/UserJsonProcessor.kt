package account

import com.google.gson.JsonObject

/** Readies a user-info answer for CloudApi.applyUserInfo, which needs subscription_expire_time. */
object UserJsonProcessor {
    @JvmStatic
    fun process(json: JsonObject) {
        if (!json.has("subscription_expire_time") && json.has("expire_time")) {
            json.add("subscription_expire_time", json.get("expire_time"))
        }
    }
}
