/*
 * Turns Android document, content and file URIs into local file paths. resolveFilePath picks a
 * strategy by URI authority and scheme. Document providers are mapped directly or through a
 * "_data" column query. Plain content URIs go through copyToCache, which copies the data into a
 * local file and hands it to StorageFiles and DocumentScanner so the result can point at a scanned
 * document entity. canOpenUri separately probes whether a URI can be read.
 */
package app.cloud

import android.app.Application
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import mime.DocumentMimeType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.actions.IntHolder
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import eventbus.FlowBus
import com.blankj.utilcode.util.FileIOUtils as StreamHelper
import com.blankj.utilcode.util.FileUtils as FileHelper
import com.blankj.utilcode.util.UriUtils as UriHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileUtils {
    /**
     * Streams the URI's content into filesDir under a name made of the current millis plus the
     * extension of the given file's path. It returns null only when the resolver throws
     * FileNotFoundException, and closes the stream in every case.
     */
    private fun copyUriToFile(uri: Uri, file: File): File? {
        val file2 = File(
            App.instance.filesDir,
            System.currentTimeMillis().toString() + "." + FileHelper.getFileExtension(file.path)
        )
        var inputStream: InputStream? = null
        try {
            inputStream = App.instance.contentResolver.openInputStream(uri)
            StreamHelper.writeFileFromIS(file2, inputStream)
            return file2
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads only the "_data" column of the first row. It returns null when the cursor is null or
     * empty or when any exception occurs, and it always closes the cursor.
     */
    private fun queryDataPath(
        app: Application,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val data = "_data"
        val projection = arrayOf(data)
        try {
            cursor = app.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(data)
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Keeps the path unchanged when it already has an extension. Otherwise it appends the
     * extension of the DocumentMimeType whose mimeType matches the resolver's type, ignoring case.
     */
    private fun buildFileWithExtension(uri: Uri, file: File): File {
        val extension = FileHelper.getFileExtension(file.path)
        var suffix = ""
        if (null == extension || extension.isEmpty()) {
            suffix =
                App.instance.contentResolver.getType(uri)?.takeIf { it.isNotEmpty() }.orEmpty()
            // Unknown MIME types add no suffix
            suffix =
                DocumentMimeType.values().firstOrNull { suffix.equals(it.mimeType, true) }?.extension
                    .orEmpty()
        }
        return File(file.path + suffix)
    }

    suspend fun copyToCache(application: Application, uri: Uri): Uri? {
        var fileUri: Uri? = null
        runCatching {
            // runCatching is inline, so this return leaves copyToCache with null and does not just
            // end the lambda.
            val file = UriHelper.uri2File(uri) ?: return null
            val copyAddFileExt = buildFileWithExtension(uri, file)
            // If the file copy fails, it falls back to streaming through the content resolver. An
            // empty dst means both attempts failed.
            val dst = if (!FileHelper.copy(file, copyAddFileExt)) {
                copyUriToFile(uri, file)?.path ?: ""
            } else {
                copyAddFileExt.path
            }
            if (dst.isEmpty()) {
                return null
            }
            val oldFileName = File(dst)
            // fileUri is set before the risky steps, so an exception later still returns this copy
            // through the failure handler.
            fileUri = Uri.fromFile(oldFileName)
            // A timestamped sibling copy of dst in the same directory. It is copied back over dst
            // when rescanning yields no entity, and it is deleted at the end.
            val mediaStoreUri = File(oldFileName.parent, System.currentTimeMillis().toString() + "." + (FileHelper.getFileExtension(oldFileName.path)))
            FileHelper.copy(oldFileName, mediaStoreUri)
            val sourceFilePath = uri.path
            val currentUri = fileUri
            // Only URIs with a non-empty path are copied to documents and rescanned; the others
            // keep the local copy's Uri.
            if (sourceFilePath?.isNotEmpty() == true && currentUri != null) {
                StorageFiles.copyToDocuments(application, currentUri, oldFileName.name)?.let { documentUri ->
                    val docEntity = DocumentScanner.rescanFile(application, documentUri)
                    val entity = docEntity.second
                    if (entity != null) {
                        // The result now points at the scanned entity's path, and IntHolder(4) is
                        // posted under the IntHolder class name as its key.
                        fileUri = Uri.fromFile(File((entity as DocEntity).path))
                        val eventBus = FlowBus.instance()
                        eventBus.post(IntHolder(4), IntHolder::class.java.name)
                    } else {
                        FileHelper.copy(mediaStoreUri, File(dst))
                        fileUri = Uri.fromFile(File(dst))
                    }
                }
            }
            mediaStoreUri.delete()
        }.exceptionOrNull()?.let {
            val p = FirebaseCrashlytics.getInstance()
            p.recordException(it)
        }
        return fileUri
    }

    suspend fun resolveFilePath(app: Application, uri: Uri): String? {


        if (DocumentsContract.isDocumentUri(app, uri)) {
            // With docId "primary:Download/a.pdf" the result is the external storage directory
            // plus "/Download/a.pdf". Non-primary volumes fall through to null.
            if ("com.android.externalstorage.documents" == uri.authority) {
                /**
                 * external storage
                 */
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if ("primary".equals(type, true)) {
                    /**
                     * primary
                     */
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id: String = DocumentsContract.getDocumentId(uri)
                if (!TextUtils.isEmpty(id)) {
                    // Because the id starts with "raw:", the prefix sits at index 0 and is
                    // stripped, so "raw:/storage/emulated/0/a.pdf" becomes
                    // "/storage/emulated/0/a.pdf".
                    return if (id.startsWith("raw:")) {
                        val raw: Int = id.indexOf("raw:")
                        if (raw >= 0) id.substring(
                            0,
                            raw
                        ) + id.substring(raw + "raw:".length)
                        else {
                            id
                        }
                    } else {
                        var path: String? = null
                        try {
                            path = queryDataPath(
                                app,
                                ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    java.lang.Long.valueOf(id)
                                ),
                                null,
                                null
                            )
                        } catch (unused: NumberFormatException) {
                        }
                        path
                    }
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                /**
                 * media
                 */
                val docId: String = DocumentsContract.getDocumentId(uri)
                // With docId "image:42", the Images collection is queried with _id = "42". Types
                // other than image, video and audio fall back to the external Files collection.
                val split =
                    docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                if (contentUri == null) contentUri = MediaStore.Files.getContentUri("external")
                if (contentUri != null) {
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(
                        split[1]
                    )
                    return queryDataPath(app, contentUri, selection, selectionArgs)
                }
            }
        } else if ("content".equals(uri.scheme, true)) {
            // Non-document content URIs have no direct path, so the data is copied locally and the
            // path of the copy is returned.
            val dst = copyToCache(app, uri)?.path
            return dst
        } else if ("file".equals(uri.scheme, true)) {
            return uri.path
        }
        return null

    }

    /**
     * Returns true only when the resolver opens a non-null stream on the IO dispatcher; use closes
     * that stream. A null URI or any exception gives false.
     */
    suspend fun canOpenUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        return try {
            withContext(Dispatchers.IO) {
                App.instance.contentResolver.openInputStream(uri)?.use { true } ?: false
            }
        } catch (e: Exception) {
            false
        }
    }
}
