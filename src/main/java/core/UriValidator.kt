package core

import android.net.Uri

/** A data URI the app can open: a content or file URI with a path. */
object UriValidator {
    fun isValid(uri: Uri?): Boolean {
        if (uri == null || uri.path.isNullOrEmpty()) return false
        return uri.scheme.equals("content", true) || uri.scheme.equals("file", true)
    }
}
