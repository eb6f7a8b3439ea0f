package app.common

import com.google.gson.Gson

/** The app's shared Gson. */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
