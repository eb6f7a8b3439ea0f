/*
 * Counts pages with PDFBox on the calling coroutine's thread, then switches to the main thread to
 * start a print job whose adapter carries that count. Layout reports the count and finishes at
 * once. Write streams the source bytes straight to the print destination and, on success, reports
 * all pages whatever ranges were requested.
 */
package app.pdf.viewer

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import document.DocumentSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import kotlin.coroutines.Continuation

/**
 * Launched on the IO dispatcher by the reader's print action: counts the document's pages, then
 * hands it to Android's PrintManager, whose adapter copies the PDF bytes out as they are.
 */
class PrintDocumentTask(
    private val document: DocumentSource,
    private val viewModel: PdfViewModel,
    private val activity: MyPDFReaderActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // PDFBox-Android needs its resources loaded before PDDocument.load.
        PDFBoxResourceLoader.init(activity.applicationContext)
        // The document is opened here only to count pages and closed right away; a source with no
        // stream gives 0 pages.
        val pages = document.openInputStream()?.use { input -> PDDocument.load(input).use { it.numberOfPages } } ?: 0
        // A source without a name prints as document.pdf.
        val name = document.name ?: "document.pdf"
        // Switches to Main for the print call, which opens the system print UI over the activity.
        withContext(Dispatchers.Main) {
            val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(name, Adapter(document, name, pages), PrintAttributes.Builder().build())
        }
    }

    private class Adapter(val document: DocumentSource, val name: String, val pages: Int) : PrintDocumentAdapter() {
        override fun onLayout(
            oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback, extras: Bundle?
        ) {
            // A cancelled layout is reported through onLayoutCancelled alone.
            if (cancellationSignal?.isCanceled == true) {
                callback.onLayoutCancelled()
                return
            }
            // true marks the layout as changed, so the print system asks for a fresh write.
            callback.onLayoutFinished(
                PrintDocumentInfo.Builder(name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pages).build(), true
            )
        }

        override fun onWrite(
            pageRanges: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback
        ) {
            try {
                document.openInputStream()?.use { input ->
                    FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) }
                }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                // Any exception during the copy is reported as a failed write with its message,
                // which may be null.
                callback.onWriteFailed(e.message)
            }
        }
    }
}
