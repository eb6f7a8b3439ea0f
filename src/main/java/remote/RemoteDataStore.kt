package remote

import app.cloud.MmkvHolder
import com.google.gson.JsonObject

/** Keeps the last user info the backend answered (JSON). */
object RemoteDataStore {
    @JvmStatic
    fun save(data: JsonObject) = MmkvHolder.putString("KEY_REMOTE_USER_INFO", data.toString())
}
