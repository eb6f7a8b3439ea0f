package app.favorite

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.base.DialogActionListener
import app.binding.DialogButtonsBinding
import app.binding.EditorDialogBinding
import app.cloud.FileType
import app.dialog.InputDialog
import app.dialog.MessageDialogFragment
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import app.binding.SearchScreenBinding
import app.cloud.MmkvHolder
import base.BaseActivity.Companion.binding
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity
import java.io.File

/** The action sheet's rename and delete dialogs report the ids their listeners test; a catalog's selection rows suit its type; the search screen finds by name and keeps its history. */
@RunWith(RobolectricTestRunner::class)
class DocsListsTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun renameDialogReportsSaveWithTrimmedNameAndDeleteDialogReportsConfirm() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val renames = mutableListOf<Pair<Int, String?>>()
        val rename = InputDialog("Rename", hint = "File name", initialText = "old", listener = object : InputDialog.InputListener {
            override fun onActionClick(dialog: InputDialog, id: Int, text: String?) {
                renames += id to text
            }
        })
        rename.showDialog(activity.supportFragmentManager)
        idle()
        val editor = rename.binding as EditorDialogBinding
        assertEquals("old", editor.editText.text.toString())
        // An emptied field greys out save, not cancel.
        editor.editText.setText("")
        assertEquals(false to true, editor.positiveButton.isEnabled to editor.negativeButton.isEnabled)
        editor.editText.setText("   ")
        editor.positiveButton.performClick()
        assertTrue("a blank name is refused", renames.isEmpty())
        editor.editText.setText("  report 2024 ")
        editor.positiveButton.performClick()
        assertEquals(listOf(R.id.saveButton to "report 2024"), renames)

        val clicks = mutableListOf<Int>()
        val delete = MessageDialogFragment("Delete", "Delete this file?", object : DialogActionListener {
            override fun onDialogButtonClick(dialog: DialogFragment, which: Int) {
                clicks += which
            }
        })
        delete.showDialog(activity.supportFragmentManager)
        idle()
        val buttons = delete.binding as DialogButtonsBinding
        buttons.negativeButton.performClick()
        buttons.positiveButton.performClick()
        assertEquals(listOf(R.id.negativeButton, R.id.positiveButton), clicks)
    }

    @Test
    fun aWordCatalogInSelectionOffersDeleteAndShareButNotMerge() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val intent = Intent(app, MyPDFDocCatalogActivity::class.java).putExtra("Bh9svDBj", FileType.WORD.name)
        val catalog = Robolectric.buildActivity(MyPDFDocCatalogActivity::class.java, intent).setup().get()
        catalog.setSelectionMode(true)
        val rows = listOf(R.id.stackTitle, R.id.stackSubtitle, R.id.stackDetail).map { catalog.findViewById<View>(it)!!.visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows)
    }

    @Test
    fun searchScreenFindsStoredDocumentsByNameAndKeepsItsHistory() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val dir = File(app.filesDir, "search").apply { mkdirs() }
        fun doc(name: String) = DocEntity.fromFile(File(dir, name).apply { writeText(name) }, FileType.PDF, 0)
        val gone = doc("Report old.pdf")
        runBlocking {
            DocumentDatabase.saveAll(listOf(doc("Annual REPORT.pdf"), doc("notes.pdf"), doc("report-2.pdf"), gone))
            val stored = DocumentDatabase.getInstance().getDocDao().getAll().first { it.name == "Report old" }
            DocumentDatabase.removeEntity(stored, true)
        }
        MmkvHolder.remove("key_search_history")
        val screen = Robolectric.buildActivity(MyPDFDocSearchActivity::class.java).setup().get()
        val views = screen.binding<SearchScreenBinding>()
        fun search(query: String, expected: Set<String>) {
            views.searchInput.setText(query)
            views.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val deadline = System.currentTimeMillis() + 60_000
            while (screen.listAdapter!!.items.map { it.title.toString() }.toSet() != expected) {
                assertTrue("timed out: $query", System.currentTimeMillis() < deadline)
                idle()
                Thread.sleep(10)
            }
            assertEquals(View.VISIBLE, views.resultList.visibility)
        }
        search("notes", setOf("notes"))
        search(" report ", setOf("Annual REPORT", "report-2"))
        // The next visit lists the queries, the latest first.
        val again = Robolectric.buildActivity(MyPDFDocSearchActivity::class.java).setup().get()
        assertEquals(listOf("report", "notes"), again.searchAdapter.items)
        MmkvHolder.remove("key_search_history")
    }

    /** The database is one instance for the whole test JVM: leave it as found. */
    @After
    fun dropStoredDocuments() = runBlocking {
        val dao = DocumentDatabase.getInstance().getDocDao()
        dao.deleteAll(dao.getAll())
    }
}
