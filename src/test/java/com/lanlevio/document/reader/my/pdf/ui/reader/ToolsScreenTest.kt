package com.lanlevio.document.reader.my.pdf.ui.reader

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DocumentAdapter
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.dialog.InputDialog
import com.lanlevio.document.reader.my.pdf.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testutil.TestFiles
import testutil.pdfEntity
import testutil.waitFor
import java.io.File

/** The tools screen: mode 4 lists only the locked PDFs; a tapped one asks its password and becomes a long image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolsScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun forget() {
        DocumentScanner.runSynchronized { DocumentScanner.listForType(FileType.PDF).removeAll { it.id in 911L..913L } }
    }

    @Test
    fun lockedModeListsOnlyTheLockedPdfsAndATappedOneBecomesALongImageWithItsPassword() {
        val open = TestFiles.pdf(File(tmp.root, "open.pdf"), 1, null)
        val locked = TestFiles.pdf(File(tmp.root, "locked.pdf"), 2, "secret")
        val broken = File(tmp.root, "broken.pdf").apply { writeText("not a pdf") }
        DocumentScanner.runSynchronized {
            DocumentScanner.listForType(FileType.PDF).addAll(listOf(pdfEntity(911, open), pdfEntity(912, locked), pdfEntity(913, broken)))
        }
        val activity = Robolectric.buildActivity(MyPDFMyPDFToolsActivity::class.java, Intent().putExtra("key_mode", 4)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor("locked files checked") { activity.findViewById<View>(R.id.layoutLoading)!!.visibility == View.GONE }
        val adapter = list.adapter as DocumentAdapter
        assertEquals(listOf(locked.path), adapter.items.map { it.docEntity.path })

        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 480)
        list.getChildAt(0).findViewById<View>(2131362715)!!.performClick()
        waitFor("password prompt") { activity.supportFragmentManager.fragments.any { it is InputDialog } }
        val prompt = activity.supportFragmentManager.fragments.filterIsInstance<InputDialog>().last()
        prompt.requireView().findViewById<EditText>(R.id.inputField)!!.setText("wrong")
        prompt.requireView().findViewById<View>(R.id.saveButton)!!.performClick()
        waitFor("wrong password told") {
            prompt.requireView().findViewById<TextView>(R.id.messageText)!!.text.toString() == activity.getString(R.string.pdf_password_wrong)
        }
        prompt.requireView().findViewById<EditText>(R.id.inputField)!!.setText("secret")
        prompt.requireView().findViewById<View>(R.id.saveButton)!!.performClick()
        waitFor("preview opened") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MyPDFImagePreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
