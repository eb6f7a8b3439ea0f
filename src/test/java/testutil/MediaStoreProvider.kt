/*
 * Backs content URIs under the media authority with plain files. insert creates an empty file
 * under the shadow external storage, gives it the next row id and registers stream suppliers, so
 * data written to or read from the row URI goes through that file. query builds a cursor from the
 * remembered rows, and delete drops a row together with its file. Rows live only in this
 * instance's map.
 */
package testutil

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The "media" provider for tests: MediaStore rows are real files under the shadow external
 * storage (relative_path below it), so what the app writes through MediaStore can be read back.
 */
class MediaStoreProvider : ContentProvider() {
    private val rows = LinkedHashMap<Long, File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // With no relative_path the file goes into the Documents folder under the storage root; a
        // given path is used as is, so "Download/" puts it in <root>/Download.
        val dir = File(Environment.getExternalStorageDirectory(), values?.getAsString("relative_path") ?: Environment.DIRECTORY_DOCUMENTS)
        var name = values?.getAsString("_display_name") ?: "file"
        // A PDF whose display name lacks the extension gets one: "report" with mime_type
        // application/pdf is stored as report.pdf. Files of any other type keep the name they were
        // given.
        if (values?.getAsString("mime_type") == "application/pdf" && !name.endsWith(".pdf")) name += ".pdf"
        dir.mkdirs()
        // An existing file of the same name is kept rather than created again, and it gets one
        // more row.
        val file = File(dir, name).apply { createNewFile() }
        // The id is one more than the number of rows, so the first insert gets 1 and its row URI
        // ends in /1.
        val id = rows.size + 1L
        rows[id] = file
        val row = ContentUris.withAppendedId(uri, id)
        // Streams go straight to the file: Robolectric cannot close a ParcelFileDescriptor on JDK 17.
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        resolver.registerOutputStreamSupplier(row) { FileOutputStream(file) }
        resolver.registerInputStreamSupplier(row) { FileInputStream(file) }
        return row
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("_id", "_display_name", "relative_path", "_data", "_size", "date_modified"))
        val root = Environment.getExternalStorageDirectory()
        for ((id, file) in rows) {
            val relative = file.parentFile!!.relativeTo(root).path + "/"
            // A URI ending in a number matches only that row. Otherwise, with selection args,
            // args[0] must equal the file name and args[1] the folder below the root, compared
            // with one trailing slash, so "Documents" and "Documents/" both match. With no args
            // every row matches.
            val wanted = uri.lastPathSegment?.toLongOrNull()?.let { it == id }
                ?: (args == null || (args[0] == file.name && args[1].trimEnd('/') + "/" == relative))
            // Rows whose file is gone are left out. date_modified is in seconds, so a file
            // modified at 5500 ms reports 5.
            if (wanted && file.exists()) cursor.addRow(arrayOf(id, file.name, relative, file.path, file.length(), file.lastModified() / 1000))
        }
        return cursor
    }

    /**
     * Gives 1 only when the id had a row and its file could be deleted; an unknown id gives 0.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        if (rows.remove(ContentUris.parseId(uri))?.delete() == true) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        /** Registers the provider under MediaStore's authority for the running test. */
        @JvmStatic
        fun install(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }
}
