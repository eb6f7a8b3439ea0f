/*
 * Opens an UploadProgressDialog for the given file path on the activity's support fragment
 * manager. The dialog is built by its factory with true and null as the first two arguments.
 */
package app.reader.actions

import androidx.fragment.app.FragmentManager
import app.ui.files.UploadProgressDialog
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class UploadDialogAction(
    private val activity: MyPDFReaderActivity,
    private val filePath: String,
) : () -> Unit {
    override fun invoke() {
        val dialog = UploadProgressDialog.Factory.newInstance(true, null, filePath)
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        dialog.show(fragmentManager)
    }
}
