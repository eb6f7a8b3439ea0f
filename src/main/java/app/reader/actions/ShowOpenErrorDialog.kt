package app.reader.actions

import android.view.View
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import app.dialog.MessageDialog
import app.document.open.DialogCallback

class ShowOpenErrorDialog(
    private val activity: MyPDFReaderActivity
) {
    /**
     * Hides the loading bar first. No action is passed, so closing the dialog finishes the reader.
     */
    fun run() {
        activity.binding.loadingBar.visibility = View.GONE
        MessageDialog(
            activity.getString(R.string.unable_open_pdf_file),
            activity.getString(R.string.select_other_pdf),
            DialogCallback(activity, null)
        ).show(activity.supportFragmentManager)
    }
}
