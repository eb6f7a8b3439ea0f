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
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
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
import java.io.File

/** The merge screen: two PDFs listed in the chosen order, named, the locked one unlocked, saved and offered to open. */
@RunWith(RobolectricTestRunner::class)
class MergeScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    private fun doc(id: Long, file: File) = DocEntity(name = file.nameWithoutExtension, path = file.path, size = file.length(),
        date = file.lastModified(), updateTime = file.lastModified(), type = "PDF").also { it.id = id }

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
        val three = TestFiles.pdf(File(tmp.root, "three.pdf"), 3, "secret")
        DocumentScanner.runSynchronized { DocumentScanner.listForType(app.cloud.FileType.PDF).addAll(listOf(doc(901, two), doc(902, three))) }
        val activity = Robolectric.buildActivity(MyPDFMergeActivity::class.java,
            Intent().putExtra("key_ids", longArrayOf(902, 901))).setup().get()
        assertEquals(2, activity.adapter!!.itemCount)
        activity.binding().editorToolButton1.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val name = activity.supportFragmentManager.fragments.filterIsInstance<InputDialog>().last()
        name.requireView().findViewById<EditText>(R.id.inputField)!!.setText("joined")
        name.requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        waitFor("password prompt") { activity.supportFragmentManager.fragments.any { it is InputDialog && it.title == activity.getString(R.string.password_protected) } }
        val prompt = activity.supportFragmentManager.fragments.filterIsInstance<InputDialog>().last()
        prompt.requireView().findViewById<EditText>(R.id.inputField)!!.setText("wrong")
        prompt.requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        assertEquals(activity.getString(R.string.document_password_incorrect), prompt.requireView().findViewById<TextView>(R.id.messageText)!!.text.toString())
        prompt.requireView().findViewById<EditText>(R.id.inputField)!!.setText("secret")
        prompt.requireView().findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        val out = File(Environment.getExternalStorageDirectory(), "Documents/joined.pdf")
        waitFor("merged file") { activity.supportFragmentManager.fragments.any { it is DocumentActionDialogFragment } }
        assertArrayEquals(arrayOf("Page 1", "Page 2", "Page 3", "Page 1", "Page 2"), TestFiles.pdfPages(out, null))
    }
}
