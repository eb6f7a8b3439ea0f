package h5

import android.net.Uri

object UriFileNames {
    /** The last path segment of a uri string, e.g. "file:///sdcard/a%20b.pdf" -> "a b.pdf". */
    @JvmStatic
    fun fileNameOf(uri: String): String = Uri.parse(uri).lastPathSegment ?: uri
}
