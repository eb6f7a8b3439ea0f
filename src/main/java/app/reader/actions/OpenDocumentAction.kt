/*
 * Opens the document behind a uri. It resolves a file path, builds a PageCore and gives it to the
 * view model, then runs CheckPasswordRequired on the main thread. A thrown exception ends in a
 * toast and finishing the activity, and an unreadable path ends in the open-error dialog.
 */
package app.reader.actions

import android.net.Uri
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import app.cloud.FileUtils
import app.render.PageCore
import app.document.open.DialogCallback
import app.dialog.MessageDialog
import app.pdf.viewer.PdfViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream

class OpenDocumentAction(
    private val uri: Uri?,
    private val activity: MyPDFReaderActivity
) {
    suspend fun run() {
        val result = runCatching {
            // A null uri makes this throw, and runCatching turns that into the toast path below.
            val path = FileUtils.resolveFilePath(App.getInstance(), uri!!)

            activity.filePath = path

            // A path is readable only when the stream reports more than zero available bytes; an
            // empty file gives 0, and a failure to open gives -1.
            val hasReadablePath = !path.isNullOrEmpty() &&
                    (try { FileInputStream(File(path)).use { it.available() } } catch (e: Exception) { -1 }) > 0

            if (hasReadablePath) {
                // A core whose document is null is dropped, so pageCore stays null and the dialog
                // below is shown with FinishActivityCallback.
                activity.pageCore = if (path.isNullOrEmpty()) null else PageCore(path).takeIf { it.document != null }
                if (activity.pageCore == null) {
                    MessageDialog(
                        activity.getString(R.string.unable_open_pdf_file),
                        activity.getString(R.string.select_other_pdf),
                        DialogCallback(activity, FinishActivityCallback(activity))
                    ).show(activity.supportFragmentManager)
                }
                (activity.viewModel as PdfViewModel).apply {
                    document = activity.pageCore
                    // reading the lazy page list creates it now
                    pages
                }
            } else {
                withContext(Dispatchers.Main) {
                    ShowOpenErrorDialog(activity).run()
                }
                // runCatching is inline, so this return leaves run() itself, and neither the toast
                // nor the password check follows.
                return
            }
        }
        result.exceptionOrNull()?.let { error ->
            withContext(Dispatchers.Main) {
                ShowErrorToastAndFinish(activity, error).run()
            }
        }
        // This also runs after a null page core; CheckPasswordRequired then returns at once.
        if (result.isSuccess) {
            withContext(Dispatchers.Main) {
                CheckPasswordRequired(activity).run()
            }
        }
    }
}
