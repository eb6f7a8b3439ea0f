package app.favorite

import adstandin.StandInAds
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.adapter.DocumentAdapter
import app.binding.DialogButtonsBinding
import app.binding.EditorDialogBinding
import app.binding.MainScreenBinding
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.cloud.MmkvHolder
import app.dialog.FileActionDialog
import app.dialog.InputDialog
import app.dialog.MessageDialogFragment
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testutil.LaunchRoute
import testutil.TestFiles
import testutil.sharedFolder
import testutil.tap
import testutil.waitFor

/**
 * Home's Recent and Favourites tabs as a user taps them: a row opens its reader and the Recent tab lists the read on
 * return, the star makes a favourite and the Favourites title counts them, the "more" sheet renames and deletes the
 * real file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class DocListFlowTest {
    private val dao get() = DocumentDatabase.getInstance().getDocDao()

    private fun titles(tab: DocMoreFragment) = (tab.binding!!.recyclerView.adapter as DocumentAdapter).items.map { it.title.toString() }

    /** The row [title] once it is on the screen (a tab's page slides in after its tab is tapped). */
    private fun row(tab: DocMoreFragment, title: String): View {
        fun view() = tab.binding!!.recyclerView.findViewHolderForAdapterPosition(titles(tab).indexOf(title))?.itemView
        waitFor("the row $title") { view()?.getGlobalVisibleRect(Rect()) == true }
        return view()!!
    }

    private inline fun <reified T : DialogFragment> shown(tab: DocMoreFragment): T {
        waitFor("a ${T::class.simpleName}") { tab.childFragmentManager.fragments.any { it is T && it.dialog?.isShowing == true } }
        return tab.childFragmentManager.fragments.last { it is T } as T
    }

    /** Opens [title]'s sheet with its "more" view and taps the sheet's row [action]. */
    private fun sheetAction(tab: DocMoreFragment, title: String, action: Int) {
        tap(row(tab, title).findViewById<View>(R.id.itemCheck)!!)
        tap(shown<FileActionDialog>(tab).requireDialog().findViewById<View>(action)!!)
    }

    @Test
    fun rowsOpenTheirReaderAndTheSheetRenamesAndDeletesTheRealFile() {
        StandInAds.noFill = true
        MmkvHolder.putString("key_app_language", "en")
        val root = sharedFolder("Docs")
        val report = TestFiles.pdf(File(root, "report.pdf"), 1, null)
        val notes = TestFiles.pdf(File(root, "notes.pdf"), 1, null)
        // What the user did before: "report" is a favourite, "notes" was read.
        runBlocking {
            dao.insertAll(listOf(DocEntity.fromFile(report, FileType.PDF, 0).apply { bookmark = 1 },
                DocEntity.fromFile(notes, FileType.PDF, 0).apply { recentTime = 100 }))
            DocumentScanner.removeMissing()
        }
        val home = Robolectric.buildActivity(MainMyPDFActivity::class.java, Intent()).setup().get()
        val (recent, favourites) = home.tabs.map { it.second }
        val tabLayout = (home.getBinding() as MainScreenBinding).tabLayout
        waitFor("the favourites count") { (tabLayout.getTabAt(1)!!.customView as TextView).text == "Favourites(1)" }
        waitFor("the recent rows") { titles(recent) == listOf("notes") }

        // A tap on a favourite opens it in the reader; back on home, Recent lists it first.
        tap(tabLayout.getTabAt(1)!!.view)
        tap(row(favourites, "report"))
        val started = LaunchRoute.nextStarted(listOf(home), "by the row")
        assertEquals(MyPDFReaderActivity::class.java.name, started.component!!.className)
        val reader = Robolectric.buildActivity(MyPDFReaderActivity::class.java, started).setup()
        waitFor("the page shown") { reader.get().binding.titleText.text.toString() == "1 / 1" }
        // As on a device, the reader's pause stores the read before it is destroyed.
        reader.pause()
        waitFor("the read stored") { runBlocking { dao.getAll().single { it.path == report.path }.recentTime } > 0 }
        reader.stop().destroy()
        waitFor("the read listed") { titles(recent) == listOf("report", "notes") }

        // The star on a Recent row makes it a favourite too.
        tap(tabLayout.getTabAt(0)!!.view)
        tap(row(recent, "notes").findViewById<View>(R.id.itemThumbnail)!!)
        waitFor("the favourite counted") { (tabLayout.getTabAt(1)!!.customView as TextView).text == "Favourites(2)" }

        // Rename: a name taken by another file is refused and the sheet's dialog stays; a new one moves the file.
        sheetAction(recent, "report", R.id.renameDoc)
        val rename = shown<InputDialog>(recent)
        val editor = rename.binding as EditorDialogBinding
        editor.editText.setText("notes")
        tap(editor.positiveButton)
        assertTrue(rename.dialog!!.isShowing)
        assertTrue(report.exists())
        editor.editText.setText("annual")
        tap(editor.positiveButton)
        waitFor("the renamed row") { "annual" in titles(recent) }
        assertFalse(report.exists())
        assertTrue(File(root, "annual.pdf").exists())

        // Delete, once confirmed, removes the file and its row.
        sheetAction(recent, "annual", R.id.deleteDoc)
        tap((shown<MessageDialogFragment>(recent).binding as DialogButtonsBinding).positiveButton)
        waitFor("the row removed") { titles(recent) == listOf("notes") }
        assertFalse(File(root, "annual.pdf").exists())
    }

    @After
    fun dropStoredDocuments() = runBlocking {
        StandInAds.noFill = false
        dao.deleteAll(dao.getAll())
    }
}
