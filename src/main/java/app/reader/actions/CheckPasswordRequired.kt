/*
 * Picks what the reader shows once OpenDocumentAction has loaded the activity's page core: an
 * error dialog for a document with no pages, a password prompt for a locked one, or the reader
 * views otherwise. The password case is handed to PasswordDialogListener.
 */
package app.reader.actions

import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import app.dialog.InputDialog
import app.dialog.MessageDialog
import app.document.open.DialogCallback
import app.pdf.viewer.PdfViewModel

class CheckPasswordRequired(
    private val activity: MyPDFReaderActivity
) {
    fun run() {
        // Returns quietly when no core was opened; OpenDocumentAction has already shown its own
        // dialog in that case.
        val pageCore = activity.pageCore ?: return
        if (pageCore.pageCount == 0) {
            MessageDialog(
                activity.getString(R.string.unable_open_pdf_file),
                activity.getString(R.string.select_other_pdf),
                DialogCallback(activity, null)
            ).show(activity.supportFragmentManager)
            return
        }
        val needsPassword = synchronized(pageCore) {
            pageCore.document.needsPassword()
        }
        if (needsPassword) {
            (activity.viewModel as PdfViewModel).isSavingEnabled = true
            // Only one prompt exists at a time: while activity.inputDialog is set, a repeated call
            // shows no second dialog.
            if (activity.inputDialog == null) {
                val listener = PasswordDialogListener(activity)
                activity.inputDialog = InputDialog(
                    activity.getString(R.string.password_protected),
                    activity.getString(R.string.password_protected_write_warning),
                    true,
                    null,
                    null,
                    null,
                    listener
                )
                activity.inputDialog!!.show(activity.supportFragmentManager)
            }
            return
        }
        MyPDFReaderActivity.setupReaderViews(activity)
    }
}
