package app.ui.actions

import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Finds the file behind a content URI's path: first an unloaded answer (the caller shows its loading dialog),
 * then, from a background thread, the loaded one with the file's path (null when none is found) and MIME type.
 * Paths of the external-storage provider ("/document/primary:Download/a.pdf") and paths that name a file are
 * resolved.
 */
object FileInfoLoader {
    class FileInfo(val loaded: Boolean, val path: String?, val mimeType: String?)

    @OptIn(DelicateCoroutinesApi::class)
    fun load(uriPath: String?, callback: (FileInfo) -> Unit) {
        callback(FileInfo(false, null, null))
        GlobalScope.launch(Dispatchers.IO) {
            val file = resolve(uriPath)
            val mime = file?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.extension.lowercase()) }
            callback(FileInfo(true, file?.absolutePath, mime))
        }
    }

    private fun resolve(uriPath: String?): File? {
        if (uriPath.isNullOrEmpty()) return null
        val primary = uriPath.substringAfter("primary:", "")
        val candidates = listOf(
            File(Environment.getExternalStorageDirectory(), primary),
            File(uriPath),
            File(Environment.getExternalStorageDirectory(), uriPath.substringAfter('/').substringAfter('/'))
        )
        return candidates.firstOrNull { it.isFile }
    }
}
