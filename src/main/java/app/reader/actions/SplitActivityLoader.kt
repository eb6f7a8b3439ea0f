package app.reader.actions

import android.net.Uri
import androidx.lifecycle.withStarted
import app.document.open.DialogCallback
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFSplitActivity
import app.dialog.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.render.PageCore
import com.lanlevio.document.reader.my.pdf.R

/**
 * Loads the PDF for a [MyPDFSplitActivity] off the main thread.
 *
 * A password-protected document asks for the password. Any other loaded document
 * is handed to the activity once it is at least started. If loading fails, an
 * error dialog is shown once the activity is at least started.
 */
class SplitActivityLoader(
    private val activity: MyPDFSplitActivity,
    private val uri: Uri,
) {
    suspend fun invokeSuspend() {
        try {
            // Opening the file is blocking work, so it runs on IO; anything it throws reaches the
            // catch below.
            val pageCore = withContext(Dispatchers.IO) {
                PageCore(uri.path?.replace("file:///", ""))
            }
            activity.pdfDocument = pageCore
            val document = activity.pdfDocument
            if (document != null) {
                // The flag is read under the document's own monitor.
                val needsPassword = synchronized(document) {
                    document.document.needsPassword()
                }
                if (needsPassword) {
                    // Returns without calling showPdfPages; the document stays assigned to the
                    // activity.
                    MyPDFSplitActivity.showProgressDialog(activity)
                    return
                }
                // Suspends until the activity is at least started: the pages go into the split
                // fragment's views, which exist only from then on.
                activity.lifecycle.withStarted {
                    MyPDFSplitActivity.showPdfPages(activity, uri, document)
                }
            }
        } catch (e: Throwable) {
            activity.lifecycle.withStarted {
                MessageDialog(
                    activity.getString(R.string.open_error_title),
                    activity.getString(R.string.open_error_message),
                    DialogCallback(activity, null),
                ).show(activity.supportFragmentManager)
            }
        }
    }
}
