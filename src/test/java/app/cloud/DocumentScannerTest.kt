package app.cloud

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestFiles
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentScannerTest {
    /** MediaStore under Robolectric: answers one row per file the test registers under an id. */
    class MediaRows : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Only a path of three segments, e.g. external/file/7, yields an id. Other paths and
            // unregistered ids give an empty cursor with the asked columns.
            val file = if (uri.pathSegments.size == 3) rows[ContentUris.parseId(uri)] else null
            if (file != null) cursor.addRow(projection!!.map {
                // Any other column gets the modification time in seconds, so 12345000 ms becomes
                // 12345.
                when (it) { "_id" -> ContentUris.parseId(uri); "_data" -> file.absolutePath; "_size" -> file.length(); else -> file.lastModified() / 1000 }
            })
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object { val rows = HashMap<Long, File>() }
    }

    /**
     * Utils.init gives the blankj utilities the application before any test code runs.
     */
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    // The storage root as the app finds it: the folder that holds Android/data (under Robolectric
    // that is not Environment.getExternalStorageDirectory()).
    private val root = File(ContextCompat.getExternalFilesDirs(app, null)[0].path.substringBefore("Android/data"), "Docs")

    // The database outlives the test (one instance per JVM): take this test's rows out again.
    @After
    fun dropRows() = runBlocking {
        val dao = DocumentDatabase.getInstance().getDocDao()
        // Only rows under root are deleted, so rows from other tests are left alone.
        dao.deleteAll(dao.getAll().filter { it.path.startsWith(root.path) })
    }

    @Test
    fun scanFindsTheDocumentsRescanUpdatesOneAndShareSendsIt() = runBlocking {
        val pdf = TestFiles.pdf(File(root, "a.pdf"), 1, null)
        TestFiles.docx(File(root, "Work/b.docx"), "b")
        TestFiles.xlsx(File(root, "c.xlsx"), "c")
        TestFiles.pptx(File(root, "d.pptx"), "d")
        File(root, "notes.txt").writeText("text")
        File(root, "empty.pdf").createNewFile()
        // Beside the four documents there is a .txt, a zero-length PDF and a PDF under a dot
        // folder. The map checked below shows that none of these three is stored.
        TestFiles.pdf(File(root, ".hidden/secret.pdf"), 1, null)

        // A scan signals false after the MediaStore pass and true after the storage walk.
        assertEquals(listOf(false, true), DocumentScanner.scanFlow(app).toList())
        val rows = DocumentDatabase.getInstance().getDocDao().getAll().filter { it.path.startsWith(root.path) }
        // Names are stored without their extension, and types as PDF, WORD, EXCEL and PPT. Finding
        // b under Work shows the walk goes into subfolders.
        assertEquals(mapOf("a" to "PDF", "b" to "WORD", "c" to "EXCEL", "d" to "PPT"), rows.associate { it.name to it.type })
        fun names(type: FileType) = DocumentScanner.listForType(type).filter { it.path.startsWith(root.path) }.map { it.name }.sorted()
        assertEquals(listOf("a"), names(FileType.PDF))
        assertEquals(listOf("b"), names(FileType.WORD))
        assertEquals(listOf("c"), names(FileType.EXCEL))
        assertEquals(listOf("d"), names(FileType.PPT))
        assertEquals(listOf("a", "b", "c", "d"), DocumentScanner.textEntities.filter { it.path.startsWith(root.path) }.map { it.name }.sorted())
        // The scanning flag is off once the flow has completed.
        assertEquals(false, DocumentScanner.getScanning())

        // The file grows; rescanning its MediaStore Uri updates its row and its list entry.
        TestFiles.pdf(pdf, 3, null)
        Robolectric.setupContentProvider(MediaRows::class.java, "media")
        MediaRows.rows[7L] = pdf
        val result = DocumentScanner.rescanFile(app, Uri.parse("content://media/external/file/7"))
        // first is the file's own Uri, not the content Uri passed in.
        assertEquals(Uri.fromFile(pdf), result.first)
        val row = DocumentDatabase.getInstance().getDocDao().getAll().single { it.path == pdf.path }
        // The rescan updates the row in place: it keeps the id from the scan and gets the new
        // size.
        assertEquals(rows.single { it.name == "a" }.id, row.id)
        assertEquals(pdf.length(), row.size)
        assertEquals(pdf.length(), DocumentScanner.listForType(FileType.PDF).single { it.path == pdf.path }.size)
        // A Uri that leads to no file rescans to no entity.
        assertEquals(null, DocumentScanner.rescanFile(app, Uri.parse("content://media/external/file/8")).second)

        // Share: a chooser around ACTION_SEND whose stream Uri is the file's.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareUtils.shareFiles(activity, listOf(pdf))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream is a content Uri. Querying its display name and size gives back the file's
        // name and length.
        assertEquals("content", stream.scheme)
        app.contentResolver.query(stream, arrayOf("_display_name", "_size"), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("a.pdf", it.getString(0))
            assertEquals(pdf.length(), it.getLong(1))
        }
    }
}
