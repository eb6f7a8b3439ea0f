package app.favorite

import android.os.Looper
import app.cloud.DocumentScanner
import app.cloud.FileType
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Home tabs (Recent, Favourites) from the Room rows, and the sheet's rename, delete and favourite on real files.
 * Pending: runs once subscription.PurchaseVerifier compiles (FavoriteFileManager.taskQueue) and app/favorite's
 * FavoriteFileManager, DocListViewModel, BuildItemsTask, LoadListCoroutine join in-build.txt; then move it to
 * src/test/java/app/favorite.
 */
@RunWith(RobolectricTestRunner::class)
class DocListFlowTest {
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    private val dir = File(app.filesDir, "lists").apply { mkdirs() }
    private val dao get() = DocumentDatabase.getInstance().getDocDao()

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun stored(name: String, recent: Long, favourite: Boolean) =
        DocEntity.fromFile(File(dir, "$name.pdf").apply { writeText(name) }, FileType.PDF, 0).apply {
            recentTime = recent
            bookmark = if (favourite) 1 else 0
        }

    @Test
    fun tabsListTheirRowsInOrderAndTheSheetActsOnRealFiles() {
        runBlocking {
            dao.insertAll(listOf(stored("beta", 100, true), stored("old", 300, false), stored("Alpha", 0, true), stored("mid", 200, false)))
            DocumentScanner.removeMissing()
        }
        val vm = DocListViewModel()
        vm.loadSortedList(2)
        waitFor("recent") { vm.sortedItems.value != null }
        assertEquals(listOf("old", "mid", "beta"), vm.sortedItems.value!!.map { it.title.toString() })
        vm.loadSortedList(3)
        waitFor("favourites") { vm.sortedItems.value!!.size == 2 }
        assertEquals(listOf("Alpha", "beta"), vm.sortedItems.value!!.map { it.title.toString() })

        val rows = runBlocking { dao.getAll() }.associateBy { it.name }
        // A rename onto an existing file changes neither the files nor the record.
        var result: Boolean? = null
        vm.renameEntity(rows.getValue("mid"), "old") { result = it }
        assertEquals(false, result)
        assertTrue(File(dir, "mid.pdf").exists())
        assertEquals("mid", runBlocking { dao.getDocument(rows.getValue("mid").id) }!!.name)
        // So does one whose file can't be moved (gone from storage).
        File(dir, "Alpha.pdf").delete()
        vm.renameEntity(rows.getValue("Alpha"), "gamma") { result = it }
        assertEquals(false, result)
        assertEquals("Alpha", runBlocking { dao.getDocument(rows.getValue("Alpha").id) }!!.name)

        result = null
        vm.renameEntity(rows.getValue("mid"), "middle") { result = it }
        waitFor("rename") { result != null }
        assertEquals(true, result)
        assertFalse(File(dir, "mid.pdf").exists())
        val renamed = runBlocking { dao.getDocument(rows.getValue("mid").id) }!!
        assertEquals("middle" to File(dir, "middle.pdf").absolutePath, renamed.name to renamed.path)
        assertEquals("mid", File(renamed.path).readText())

        vm.setFavorite(rows.getValue("old"), true)
        waitFor("favourite") { runBlocking { dao.getDocument(rows.getValue("old").id) }!!.bookmark == 1 }

        vm.refreshEntities(listOf(rows.getValue("beta")))
        waitFor("delete") { vm.ldEntities.value != null }
        assertFalse(File(dir, "beta.pdf").exists())
        assertEquals(listOf("Alpha", "middle", "old"), runBlocking { dao.getCachedDocs() }.map { it.name }.sorted())
    }

    @After
    fun dropStoredDocuments() = runBlocking { dao.deleteAll(dao.getAll()) }
}
