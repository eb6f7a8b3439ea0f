package provider

import android.content.Context
import android.net.Uri

object UriQuery {
    /** One column of the first row the content resolver gives for [uri]; null when there is none. */
    @JvmStatic
    fun queryColumn(context: Context, uri: Uri, column: String): String? = try {
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { c ->
            if (c.moveToFirst() && !c.isNull(0)) c.getString(0) else null
        }
    } catch (t: Throwable) {
        null
    }
}
