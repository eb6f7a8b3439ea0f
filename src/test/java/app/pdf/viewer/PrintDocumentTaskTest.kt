package app.pdf.viewer

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import androidx.lifecycle.viewModelScope
import document.FileDocumentSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import testutil.TestFiles
import java.io.File

/**
 * Printing from the reader as ActionClickListener kind 1 starts it (that class joins the build with the widget):
 * a job with the document's pages reaches Android's PrintManager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PrintDocumentTaskTest.RecordingPrintManager::class])
class PrintDocumentTaskTest {
    /** Robolectric 4.18 has no print shadow: this one records the jobs handed to PrintManager. */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            jobs += name to adapter
            return null
        }

        companion object {
            val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
        }
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun printingAPdfStartsAPrintJobWithItsPages() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = TestFiles.pdf(File(app.cacheDir, "three.pdf"), 3, null)
        val reader = Robolectric.buildActivity(MyPDFReaderActivity::class.java,
            Intent(app, MyPDFReaderActivity::class.java).setDataAndType(Uri.fromFile(pdf), "application/pdf")).setup().get()
        val viewModel = reader.viewModel as PdfViewModel
        idleUntil("document loaded") { viewModel.isPrinting }

        viewModel.viewModelScope.launch(Dispatchers.IO, block = PrintDocumentTask(FileDocumentSource(pdf), viewModel, reader, null))
        idleUntil("print job") { RecordingPrintManager.jobs.isNotEmpty() }

        val (name, adapter) = RecordingPrintManager.jobs.single()
        assertEquals("three.pdf", name)
        var pages = -1
        adapter.onLayout(null, PrintAttributes.Builder().build(), null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                pages = info.pageCount
            }
        }, null)
        assertEquals(3, pages)
        val printed = File(app.cacheDir, "printed.pdf")
        var written = false
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES),
            ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY), null,
            object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(pages: Array<out PageRange>) {
                    written = true
                }
            })
        assertEquals(true, written)
        PDFBoxResourceLoader.init(app)
        assertEquals(3, PDDocument.load(printed).use { it.numberOfPages })
    }
}
