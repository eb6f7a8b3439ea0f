/*
 * Builds a new PDF from chosen pages of a source PDF and drives the split screen through the
 * process. run() shows the tool panel and disables the fragment's buttons, then has SplitPdfWriter
 * do the file work on the IO dispatcher. The writer creates the target URI, records it in a shared
 * holder, saves the split document and rescans the new file. Back on the caller's thread, run()
 * reports events, may post a notification, and shows a result dialog or toast. If anything throws,
 * it deletes the partial target found through the holder. The buttons are re-enabled and the panel
 * hidden on every exit.
 */
package app.reader.actions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.lifecycle.withResumed
import app.annotation.PdfSplitter
import app.binding.MediaPanelBinding
import app.cloud.DocumentScanner
import app.cloud.EventReporter
import app.cloud.StorageFiles
import app.dialog.DocumentActionDialogFragment
import app.document.open.NotificationHelper
import app.ui.actions.IntHolder
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.reader.SplitFragment
import com.blankj.utilcode.util.ToastUtils
import eventbus.FlowBus
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.view.View

internal class SplitPdfCoroutine(
    private val fragment: SplitFragment,
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val fileName: String,
    private val title: String,
    private val pageNumbers: List<Int>,
    private val context: Context,
) {

    /**
     * The target URI goes into holder before any bytes are written, so run()'s catch block can
     * delete it even when write() throws midway.
     */
    private class SplitPdfWriter(
        private val resolver: ContentResolver,
        private val uri: Uri,
        private val fileName: String,
        private val holder: Ref.ObjectRef<Uri?>,
        private val title: String,
        private val pageNumbers: List<Int>,
        private val context: Context,
    ) {
        /**
         * Returns null when the source or target stream cannot be opened. Otherwise it returns the
         * rescan result, whose first element run() uses as the file URI and whose second is the
         * database entity, which may be null.
         */
        suspend fun write(): Triple<Uri, DocEntity?, Boolean>? {
            val inputStream = resolver.openInputStream(uri) ?: return null
            inputStream.use { input ->
                val targetUri = StorageFiles.createPdfUri(resolver, fileName)
                holder.element = targetUri

                var result: Triple<Uri, DocEntity?, Boolean>? = null
                val outputStream = resolver.openOutputStream(targetUri)
                if (outputStream != null) {
                    outputStream.use { output ->
                        val doc = PDDocument.load(input, title, MemoryUsageSetting.setupTempFileOnly())
                        doc.use {
                            PdfSplitter().split(it, pageNumbers).save(output)
                            val scanResult = DocumentScanner.rescanFile(context, targetUri)
                            val holderMsg = IntHolder(8)
                            // The event is keyed by IntHolder's class name, so FlowBus subscribers
                            // on that key learn the split finished. Nothing is posted if
                            // instance() returns null.
                            FlowBus.instance()
                                ?.post(holderMsg, IntHolder::class.java.getName())
                            result = scanResult
                        }
                    }
                } else {
                    // The created entry is removed here because nothing could be written to it.
                    // The null result then makes run() show the error.
                    StorageFiles.deleteUri(context, targetUri)
                }
                return result
            }
        }
    }

    suspend fun run() {
        val holder: Ref.ObjectRef<Uri?> = Ref.ObjectRef()
        try {
            val bindingObj = fragment.binding as MediaPanelBinding?
            val rightFrame = bindingObj?.editorToolPanel2
            rightFrame?.visibility = View.VISIBLE
            // Paired with setButtonsEnabled(true) in finally, so that call runs on every exit path.
            SplitFragment.setButtonsEnabled(fragment, false)
            // withContext resumes on the caller's dispatcher afterwards, so the UI steps below run
            // where run() was called.
            val pair = withContext(Dispatchers.IO) {
                SplitPdfWriter(
                    resolver, uri, fileName, holder,
                    title, pageNumbers, context
                ).write()
            }
            if (pair != null) {
                val doc = pair.second
                // The event value is the number of requested pages, so pageNumbers [1, 3, 5]
                // reports "3".
                EventReporter.reportEvent(
                    "split_file_success",
                    pageNumbers.size.toString()
                )
                val keyFrom = fragment.getArguments()?.getString("key_from")
                // keyFrom is null when the fragment has no arguments or no "key_from" entry.
                EventReporter.reportEvent("split_pdf_way", keyFrom)

                val app = App.getInstance()
                if (NotificationHelper.canShowNotification(app)) {
                    NotificationHelper.sendNotification(
                        app,
                        9
                    )
                }

                val activity = fragment.activity
                // The dialog is shown only while the activity is alive. Otherwise, a toast alone
                // confirms the split.
                if (activity != null && !activity.isFinishing) {
                    val entity = pair.first
                    // A missing entity yields 0 for both the date and the id passed to the dialog.
                    val dateVal = (doc?.date ?: 0L)
                    val docId = doc?.id ?: 0L
                    val dialog = DocumentActionDialogFragment.DocumentActionFactory.create(
                        entity,
                        fileName,
                        dateVal,
                        docId,
                        fragment.getString(R.string.splitSuccess2),
                        "split_success_click"
                    )
                    dialog.show(fragment.getChildFragmentManager())
                } else {
                    ToastUtils.getDefaultMaker().show(fragment.getString(R.string.splitSuccess2))
                }
            } else {
                SplitFragment.showErrorAndNotify(fragment)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            SplitFragment.showErrorAndNotify(fragment)
            // Remove the partially written output file
            val createdUri = holder.element
            if (createdUri != null) {
                StorageFiles.deleteUri(context, createdUri)
            }
        } finally {
            // finally runs after success, a null result and a thrown exception alike.
            SplitFragment.setButtonsEnabled(fragment, true)
            hideWhenResumed()
        }
    }

    private suspend fun hideWhenResumed() {
        // withResumed waits until the fragment is at least RESUMED before hiding the panel, so the
        // view change happens while the fragment is in the foreground.
        fragment.withResumed { hideRightFrame() }
    }

    private fun hideRightFrame() {
        // A null binding leaves nothing to hide, and the call does nothing.
        val split = fragment.binding as MediaPanelBinding?
        val frame = split?.editorToolPanel2
        frame?.visibility = View.GONE
    }

}
