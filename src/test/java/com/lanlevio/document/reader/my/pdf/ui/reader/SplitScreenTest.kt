/*
 * Drives the split screen end to end: a four-page PDF reaches MyPDFSplitActivity as the intent's
 * data URI, two grid cells are clicked, and the name dialog writes the result under shared
 * Documents storage, where the file's page texts are read back. A second save under the same name
 * must keep the dialog open and show the name-exists message instead. Each click is followed by
 * idling the main looper so that dialogs, adapters and button states have settled before they are
 * read. The @After hook removes only the database row this test adds.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.binding.MediaPanelBinding
import app.dialog.InputDialog
import com.lanlevio.document.reader.my.pdf.R
import org.junit.After
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.MediaStoreProvider
import testutil.TestFiles
import testutil.waitFor
import java.io.File

/** The split screen: pages 2 and 3 of a 4-page PDF chosen on the grid, named and saved; the same name again is refused. */
@RunWith(RobolectricTestRunner::class)
class SplitScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    // The database outlives the test (one instance per JVM): take the split file's row out again.
    @After
    fun dropRows() = runBlocking {
        // DocumentDatabase is a singleton, so the rows seen here include those left by every
        // earlier test in the run.
        val dao = DocumentDatabase.getInstance().getDocDao()
        // Filtering on the exact name removes only the split output's row and leaves other tests'
        // rows alone.
        dao.deleteAll(dao.getAll().filter { it.name == "pages23" })
    }

    @Test
    fun splitsPagesTwoAndThreeAndRefusesAnExistingName() {
        // This is installed before the activity is built, because setup() runs onCreate through
        // onResume at once.
        MediaStoreProvider.install()
        // Four pages, and the null third argument gives a file without a password (the tools test
        // passes "secret" here for its locked file).
        val four = TestFiles.pdf(File(tmp.root, "four.pdf"), 4, null)
        val controller = Robolectric.buildActivity(MyPDFSplitActivity::class.java,
            Intent().setData(Uri.fromFile(four))).setup()
        val activity = controller.get()
        val fragment = activity.splitFragment!!
        // The page grid's adapter is set after setup() returns, so the test polls for it instead
        // of reading it straight away.
        waitFor("pages") { fragment.adapter != null }
        val binding = fragment.binding as MediaPanelBinding
        // A RecyclerView that was never measured and laid out has no view holders, and
        // findViewHolderForAdapterPosition would return null; 4000 px of height is enough for the
        // first rows to be bound.
        binding.listsData.measure(0, 0); binding.listsData.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        // No page picked: split is greyed out until one is.
        assertFalse(binding.editorToolButton.isEnabled)
        // Adapter positions count from zero, so positions 1 and 2 are pages 2 and 3, the pages the
        // final assertion expects.
        binding.listsData.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        binding.listsData.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(binding.editorToolButton.isEnabled)
        binding.editorToolButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up again at each call and last() takes the most recently added
        // InputDialog, so the reference is not held across showings.
        fun nameDialog() = fragment.childFragmentManager.fragments.filterIsInstance<InputDialog>().last()
        nameDialog().requireView().findViewById<EditText>(R.id.inputField)!!.setText("pages23")
        nameDialog().requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        // The output file is expected at the external storage root under Documents, named after
        // the text typed into the dialog plus .pdf.
        val out = File(Environment.getExternalStorageDirectory(), "Documents/pages23.pdf")
        // Saving is asynchronous, so the test waits both for bytes in the file and for the action
        // dialog that the fragment shows once it has finished.
        waitFor("split file") { out.length() > 0 && fragment.childFragmentManager.fragments.any { it is app.dialog.DocumentActionDialogFragment } }
        // pdfPages returns one text per page; the null argument opens the file without a password.
        assertArrayEquals(arrayOf("Page 2", "Page 3"), TestFiles.pdfPages(out, null))

        // pages23.pdf now exists, so this second save through the same button and grid collides
        // with it.
        binding.editorToolButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The reference is kept this time because a refused name leaves the dialog open, and its
        // message is read afterwards.
        val again = nameDialog()
        again.requireView().findViewById<EditText>(R.id.inputField)!!.setText("pages23")
        again.requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The refusal is seen only through the dialog's message text, which is compared with the
        // string resource.
        assertEquals(activity.getString(R.string.split_file_name_exist_error),
            again.requireView().findViewById<android.widget.TextView>(R.id.messageText)!!.text.toString())
    }
}
