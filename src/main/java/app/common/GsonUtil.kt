package app.common

import com.google.gson.Gson

/** The app's shared Gson. */
object GsonUtil {
    @JvmStatic
    fun getGson(): Gson = androidx.datastore.preferences.protobuf.h1_2.c0()
}
