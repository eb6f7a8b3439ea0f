package app.favorite

import adstandin.StandInAds
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.adapter.DocumentAdapter
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.document.open.FileOpener
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import favorite.DocCategory
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestFiles

/**
 * Home tabs (Recent, Favourites) from the Room rows, the sheet's rename, delete and favourite on real files, and a
 * document opened through FileOpener showing up in the Recent tab.
 */
@RunWith(RobolectricTestRunner::class)
class DocListFlowTest {
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    private val dir = File(app.filesDir, "lists").apply { mkdirs() }
    private val dao get() = DocumentDatabase.getInstance().getDocDao()

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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

    @Test
    fun theRecentTabListsADocumentOpenedBefore() {
        StandInAds.noFill = true
        val opened = TestFiles.pdf(File(dir, "opened.pdf"), 1, null)
        TestFiles.pdf(File(dir, "unread.pdf"), 1, null)
        val rows = runBlocking {
            dao.insertAll(listOf(opened, File(dir, "unread.pdf")).map { DocEntity.fromFile(it, FileType.PDF, 0) })
            DocumentScanner.removeMissing()
            dao.getAll()
        }
        // A tap on the row: FileOpener starts the reader (after the interstitial wait), which records the read.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        FileOpener.openDocEntity(host, host.supportFragmentManager, rows.single { it.name == "opened" })
        var started: Intent? = null
        waitFor("the reader started") { shadowOf(host).nextStartedActivity?.also { started = it } != null }
        assertEquals(MyPDFReaderActivity::class.java.name, started!!.component!!.className)
        val reader = Robolectric.buildActivity(MyPDFReaderActivity::class.java, started).setup()
        waitFor("the page shown") { reader.get().binding.titleText.text.toString() == "1 / 1" }
        reader.pause().stop().destroy()
        waitFor("the read recorded") { runBlocking { dao.getAll() }.single { it.name == "opened" }.recentTime != 0L }

        // Home's Recent tab, made as MainMyPDFActivity makes it.
        val tab = DocMoreFragment().apply { arguments = Bundle().apply { putString("qenlOxrY", DocCategory.nameOf(2)) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.binding!!.recyclerView.adapter as DocumentAdapter
        waitFor("the recent rows") { list.items.isNotEmpty() }
        assertEquals(listOf("opened"), list.items.map { it.title.toString() })
    }

    @After
    fun dropStoredDocuments() = runBlocking {
        StandInAds.noFill = false
        dao.deleteAll(dao.getAll())
    }
}
