package shared

import android.net.Uri

/** Files handed to the app at launch (data URI and MIME type), newest last. */
object PendingOpenFiles {
    val files = mutableListOf<Pair<Uri, String?>>()

    fun add(uri: Uri, type: String?) {
        synchronized(files) { files.add(uri to type) }
    }
}
