/*
 * Checks MyPDFMergeActivity end to end. Two generated PDFs are added to DocumentScanner's PDF list
 * under ids 901 and 902, and the activity receives them as key_ids in the order 902, 901. A name
 * dialog and then a password dialog for the locked file are answered, and the merged file's page
 * texts are compared. The After method removes both list entries and any database row named
 * "joined", so other tests see neither.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.cloud.DocumentScanner
import app.dialog.DocumentActionDialogFragment
import app.dialog.InputDialog
import com.lanlevio.document.reader.my.pdf.R
import org.junit.After
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.MediaStoreProvider
import testutil.TestFiles
import testutil.pdfEntity
import testutil.waitFor
import java.io.File

/** The merge screen: two PDFs listed in the chosen order, named, the locked one unlocked, saved and offered to open. */
@RunWith(RobolectricTestRunner::class)
class MergeScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun forget() = runBlocking {
        DocumentScanner.runSynchronized { DocumentScanner.listForType(app.cloud.FileType.PDF).removeAll { it.id in 901L..902L } }
        val dao = DocumentDatabase.getInstance().getDocDao()
        dao.deleteAll(dao.getAll().filter { it.name == "joined" })
    }

    @Test
    fun mergesInTheChosenOrderAfterAskingTheLockedFilesPassword() {
        MediaStoreProvider.install()
        val two = TestFiles.pdf(File(tmp.root, "two.pdf"), 2, null)
        // two.pdf has 2 pages and no password; three.pdf has 3 pages locked with "secret".
        val three = TestFiles.pdf(File(tmp.root, "three.pdf"), 3, "secret")
        DocumentScanner.runSynchronized { DocumentScanner.listForType(app.cloud.FileType.PDF).addAll(listOf(pdfEntity(901, two), pdfEntity(902, three))) }
        val activity = Robolectric.buildActivity(MyPDFMergeActivity::class.java,
            Intent().putExtra("key_ids", longArrayOf(902, 901))).setup().get()
        assertEquals(2, activity.adapter!!.itemCount)
        // The first editor tool button starts the merge by asking for the output name.
        activity.binding().editorToolButton1.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val name = activity.supportFragmentManager.fragments.filterIsInstance<InputDialog>().last()
        name.requireView().findViewById<EditText>(R.id.inputField)!!.setText("joined")
        name.requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        // The password prompt is told apart from the earlier name dialog by its title.
        waitFor("password prompt") { activity.supportFragmentManager.fragments.any { it is InputDialog && it.title == activity.getString(R.string.password_protected) } }
        val prompt = activity.supportFragmentManager.fragments.filterIsInstance<InputDialog>().last()
        prompt.requireView().findViewById<EditText>(R.id.inputField)!!.setText("wrong")
        prompt.requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        // A wrong password keeps the prompt open with the incorrect-password text in messageText,
        // checked right after the click with no idling.
        assertEquals(activity.getString(R.string.document_password_incorrect), prompt.requireView().findViewById<TextView>(R.id.messageText)!!.text.toString())
        prompt.requireView().findViewById<EditText>(R.id.inputField)!!.setText("secret")
        prompt.requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        val out = File(Environment.getExternalStorageDirectory(), "Documents/joined.pdf")
        // The output is named after the typed name plus .pdf under the external storage's
        // Documents folder. The action dialog appearing marks the merge as done.
        waitFor("merged file") { activity.supportFragmentManager.fragments.any { it is DocumentActionDialogFragment } }
        assertArrayEquals(arrayOf("Page 1", "Page 2", "Page 3", "Page 1", "Page 2"), TestFiles.pdfPages(out, null))
    }
}
