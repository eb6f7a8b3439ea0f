/*
 * Drives the rename and delete dialogs, the document catalog and the search screen under
 * Robolectric, and checks what each one reports or starts when the user acts. The dialogs are
 * shown on a bare activity, and their listeners collect the button ids they are handed. The
 * catalog tests build a catalog for one file type, wait for a row, tap the row or its action
 * sheet, and read the next started intent through LaunchRoute. The search test seeds the database,
 * types queries and spins the main looper until the list matches. Every test shares one database
 * instance and the ad switch, so the @After step resets both.
 */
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
import adstandin.StandInAds
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.dialog.FileActionDialog
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFConvertResultActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFSplitActivity
import testutil.LaunchRoute
import testutil.TestFiles
import testutil.sharedFolder
import testutil.tap
import testutil.waitFor

/** The action sheet's rename and delete dialogs report the ids their listeners test; a catalog's rows open their reader, its sheet and selection rows suit its type; the search screen finds by name and keeps its history. */
@RunWith(RobolectricTestRunner::class)
class DocsListsTest {
    /**
     * Runs all tasks queued on the main looper, which shown dialogs and posted UI work need before
     * their views can be read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun renameDialogReportsSaveWithTrimmedNameAndDeleteDialogReportsConfirm() {
        // A plain activity is host enough, since the dialogs are only handed its fragment manager.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val renames = mutableListOf<Pair<Int, String?>>()
        // The listener records each (button id, text) pair, so the list shows both how many
        // reports arrived and what each one carried.
        val rename = InputDialog("Rename", hint = "File name", initialText = "old", listener = object : InputDialog.InputListener {
            override fun onActionClick(dialog: InputDialog, id: Int, text: String?) {
                renames += id to text
            }
        })
        rename.showDialog(activity.supportFragmentManager)
        // Idling lets the show finish, so the dialog's binding is ready to read.
        idle()
        val editor = rename.binding as EditorDialogBinding
        assertEquals("old", editor.editText.text.toString())
        // An emptied field greys out save, not cancel.
        editor.editText.setText("")
        // Compared as one Pair, so a failure prints both flags together.
        assertEquals(false to true, editor.positiveButton.isEnabled to editor.negativeButton.isEnabled)
        editor.editText.setText("   ")
        // This save click on a name of spaces only must never reach the listener.
        editor.positiveButton.performClick()
        assertTrue("a blank name is refused", renames.isEmpty())
        // Outer spaces around real text: the listener should get "report 2024", with its inner
        // space kept, under the save button's id.
        editor.editText.setText("  report 2024 ")
        editor.positiveButton.performClick()
        assertEquals(listOf(R.id.saveButton to "report 2024"), renames)

        val clicks = mutableListOf<Int>()
        // The which argument records the clicked button's view id, so the order of clicks below
        // shows in the list.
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
        // Negative then positive: both clicks reach the listener, each with its own button id.
        assertEquals(listOf(R.id.negativeButton, R.id.positiveButton), clicks)
    }

    /** Ads answer "no fill", so no interstitial comes before the screens a tap opens. */
    private fun catalog(type: FileType): MyPDFDocCatalogActivity {
        // Set before the activity is built, so ad requests made while the catalog and the screens
        // it opens start get no fill.
        StandInAds.noFill = true
        val app = RuntimeEnvironment.getApplication()
        // The file type travels as its enum name, in the extra under this key.
        val intent = Intent(app, MyPDFDocCatalogActivity::class.java).putExtra("Bh9svDBj", type.name)
        // setup drives the activity through create, start and resume, so its fragment exists when
        // this returns.
        return Robolectric.buildActivity(MyPDFDocCatalogActivity::class.java, intent).setup().get()
    }

    private fun row(catalog: MyPDFDocCatalogActivity, title: String): View {
        // The fragment and its adapter are nullable, and the !! fails the test at once if either
        // is missing.
        val adapter = catalog.catalogFragment!!.adapter!!
        // Rows may arrive later than setup, so wait until the adapter holds the title before
        // looking up its view.
        waitFor("the row $title") { adapter.items.any { it.title.toString() == title } }
        val list = catalog.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The holder exists only for a row that is laid out, so a missing one fails here.
        return list.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it.title.toString() == title })!!.itemView
    }

    /** Taps [title]'s "more" view and returns the action sheet's views. */
    private fun sheet(catalog: MyPDFDocCatalogActivity, title: String): View {
        tap(row(catalog, title).findViewById<View>(R.id.itemCheck)!!)
        // The sheet is a child of the catalog fragment, not of the activity, so that fragment's
        // manager is searched.
        val fragments = catalog.catalogFragment!!.childFragmentManager
        waitFor("the sheet") { fragments.fragments.any { it is FileActionDialog } }
        // The sheet window's decor view holds every row, so callers can find any action by its id.
        return (fragments.fragments.first { it is FileActionDialog } as FileActionDialog).requireDialog().window!!.decorView
    }

    @Test
    fun catalogRowsOpenTheirReaderAndTheSheetOffersWhatSuitsTheType() {
        val root = sharedFolder("Docs")
        val pdf = TestFiles.pdf(File(root, "a.pdf"), 2, null)
        val docx = TestFiles.docx(File(root, "b.docx"), "b")
        val word = catalog(FileType.WORD)
        // Rows are titled by file name without extension, so "b" stands for b.docx.
        tap(row(word, "b"))
        val reader = LaunchRoute.nextStarted(listOf(word), "by the row")
        // Class name and data are compared as one pair, which checks that the reader gets the
        // file's own Uri.
        assertEquals(MyPDFDocsReaderActivity::class.java.name to Uri.fromFile(docx), reader.component!!.className to reader.data)
        // A Word file's sheet offers Word -> PDF and no split; the row converts the file.
        var views = sheet(word, "b")
        assertEquals(View.GONE, views.findViewById<View>(R.id.openWithSplit)!!.visibility)
        // The openWithOcr row is the Word -> PDF entry here, and its tap should start the convert
        // result screen.
        tap(views.findViewById(R.id.openWithOcr)!!)
        assertEquals(MyPDFConvertResultActivity::class.java.name, LaunchRoute.nextStarted(listOf(word), "by Word to PDF").component!!.className)

        // A second catalog, for PDFs; LaunchRoute is asked only about this one.
        val pdfs = catalog(FileType.PDF)
        views = sheet(pdfs, "a")
        // The reverse of the Word sheet: no conversion row, but a split row that starts the split
        // screen with the PDF's Uri.
        assertEquals(View.GONE, views.findViewById<View>(R.id.openWithOcr)!!.visibility)
        tap(views.findViewById(R.id.openWithSplit)!!)
        val split = LaunchRoute.nextStarted(listOf(pdfs), "by Split")
        assertEquals(MyPDFSplitActivity::class.java.name to Uri.fromFile(pdf), split.component!!.className to split.data)
    }

    @Test
    fun aWordCatalogInSelectionOffersDeleteAndShareButNotMerge() {
        val catalog = catalog(FileType.WORD)
        // This tap is what brings the catalog into selection here.
        tap(catalog.findViewById(R.id.closeIcon)!!)
        val rows = listOf(R.id.stackTitle, R.id.stackSubtitle, R.id.stackDetail).map { catalog.findViewById<View>(it)!!.visibility }
        // First hidden, the other two shown, matching delete and share offered without merge.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows)
        // The words "Select all" take the tap as the icon beside them does.
        idle()
        // The text view's parent is the item holding the words and the icon, and the icon's
        // selected state shows the tap took effect.
        tap(catalog.findViewById<View>(R.id.panelText)!!.parent as View)
        assertTrue(catalog.findViewById<View>(R.id.panelStartIcon)!!.isSelected)
    }

    @Test
    fun searchScreenFindsStoredDocumentsByNameAndKeepsItsHistory() {
        val app = RuntimeEnvironment.getApplication()
        // The utilcode Utils need the application before the search screen is built.
        Utils.init(app)
        val dir = File(app.filesDir, "search").apply { mkdirs() }
        // Each document is backed by a real file whose content is its own name.
        fun doc(name: String) = DocEntity.fromFile(File(dir, name).apply { writeText(name) }, FileType.PDF, 0)
        // This entry is saved and then removed, so it must never show up, even though its name
        // holds "report".
        val gone = doc("Report old.pdf")
        runBlocking {
            DocumentDatabase.saveAll(listOf(doc("Annual REPORT.pdf"), doc("notes.pdf"), doc("report-2.pdf"), gone))
            // The entity is read back from the DAO before removal, so the call gets the row as
            // stored rather than the object built above.
            val stored = DocumentDatabase.getInstance().getDocDao().getAll().first { it.name == "Report old" }
            DocumentDatabase.removeEntity(stored, true)
        }
        // Empties the saved queries, so the history checked at the end holds only this test's two
        // searches.
        MmkvHolder.remove("key_search_history")
        val screen = Robolectric.buildActivity(MyPDFDocSearchActivity::class.java).setup().get()
        val views = screen.binding<SearchScreenBinding>()
        fun search(query: String, expected: Set<String>) {
            views.searchInput.setText(query)
            // The search runs on the keyboard's search action, as when the user presses search.
            views.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Results may not be there at once, so poll for up to 60 s, idling the looper between
            // looks.
            val deadline = System.currentTimeMillis() + 60_000
            // Compared as sets, so the order of the results doesn't matter.
            while (screen.listAdapter!!.items.map { it.title.toString() }.toSet() != expected) {
                assertTrue("timed out: $query", System.currentTimeMillis() < deadline)
                idle()
                Thread.sleep(10)
            }
            assertEquals(View.VISIBLE, views.resultList.visibility)
        }
        search("notes", setOf("notes"))
        // The query is trimmed and matched without case, so "Annual REPORT" and "report-2" match,
        // "notes" does not, and the removed "Report old" must be absent.
        search(" report ", setOf("Annual REPORT", "report-2"))
        // The search has ended: the clear icon is on and empties the query, the history shows again.
        assertTrue(views.backIcon.isEnabled)
        tap(views.backIcon)
        // Both checks at once: the query is empty and the history list is shown again.
        assertEquals(listOf("", View.VISIBLE), listOf(views.searchInput.text.toString(), views.listContainer.visibility))
        // The next visit lists the queries, the latest first.
        val again = Robolectric.buildActivity(MyPDFDocSearchActivity::class.java).setup().get()
        // Stored trimmed and newest first: "report" from the second search, then "notes".
        assertEquals(listOf("report", "notes"), again.searchAdapter.items)
        // Leaves the history empty for any later test.
        MmkvHolder.remove("key_search_history")
    }

    /** The database is one instance for the whole test JVM: leave it as found. */
    @After
    fun dropStoredDocuments() = runBlocking {
        // Restores ad fills for tests that run afterwards.
        StandInAds.noFill = false
        val dao = DocumentDatabase.getInstance().getDocDao()
        // Deletes every stored row, including those written through saveAll.
        dao.deleteAll(dao.getAll())
    }
}
