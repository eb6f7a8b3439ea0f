package app.ui.actions

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.binding.EditorDialogBinding
import app.dialog.InputDialog
import base.BaseActivity
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import adstandin.StandInAds
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.MediaStoreProvider
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScanToPdfTest {
    /** A screen with the scan launcher, created before the screen starts as the launcher needs. */
    class Host : BaseActivity() {
        val launcher = ScanLauncher2(this) {}
        override fun createRootView(): View = FrameLayout(this)
    }

    // No ad stands before the scanner or the opened file.
    @Before
    fun noAds() {
        StandInAds.noFill = true
    }

    @After
    fun dropRow() = runBlocking {
        StandInAds.noFill = false
        val dao = DocumentDatabase.getInstance().getDocDao()
        dao.deleteAll(dao.getAll().filter { it.name == "Receipts" })
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            // The clock moves: opening waits out a one-second ad poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun twoScannedPagesBecomeANamedTwoPagePdfInDocumentsThatOpensAndTheNameIsNotTakenTwice() {
        val app = RuntimeEnvironment.getApplication()
        MediaStoreProvider.install()
        val pages = (1..2).map { i ->
            val file = File(app.cacheDir, "page$i.png")
            file.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            Uri.fromFile(file)
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()

        /** Scans the pages and saves them under [name] in the name dialog; returns the dialog's fields. */
        fun scanAndSaveAs(name: String): EditorDialogBinding {
            GmsDocumentScanning.setPagesForTest(pages)
            host.launcher.startDocumentScan("home")
            var scan: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            // Opening a saved PDF is listed here too: the scanner's start is the one looked for.
            idleUntil("scanner started") {
                scan = shadowOf(host).nextStartedActivityForResult
                scan?.intent?.component?.className == GmsDocumentScanningDelegateActivity::class.java.name
            }
            val scanner = Robolectric.buildActivity(GmsDocumentScanningDelegateActivity::class.java, scan!!.intent).setup().get()
            shadowOf(host).receiveResult(scan!!.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
            val fields = host.supportFragmentManager.fragments.filterIsInstance<InputDialog>().single().binding as EditorDialogBinding
            fields.editText.setText(name)
            fields.positiveButton.performClick()
            return fields
        }
        scanAndSaveAs("Receipts")

        // The first started screen is the scanner itself; then the saved PDF is opened.
        var opened: android.content.Intent? = null
        idleUntil("saved PDF opened") { opened = shadowOf(host).nextStartedActivity; opened?.data != null }
        val saved = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOCUMENTS}/Receipts.pdf")
        assertEquals("application/pdf", opened!!.type)
        PDFBoxResourceLoader.init(app)
        assertEquals(2, PDDocument.load(app.contentResolver.openInputStream(opened!!.data!!)).use { it.numberOfPages })
        assertEquals(2, PDDocument.load(saved).use { it.numberOfPages })

        // A second scan under the same name is refused in the dialog, which stays open.
        val again = scanAndSaveAs("Receipts")
        val refused = app.getString(com.lanlevio.document.reader.my.pdf.R.string.file_name_exists)
        idleUntil("name refused") { again.messageText.text.toString() == refused }
    }
}
