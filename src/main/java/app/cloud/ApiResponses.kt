package app.cloud

import com.google.gson.JsonObject

object ApiResponses {
    /** The backend's answer code (0 = ok), or null when the answer has none. */
    fun code(json: JsonObject): Int? = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt
}
