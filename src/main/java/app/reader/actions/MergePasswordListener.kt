package app.reader.actions

import androidx.fragment.app.DialogFragment
import app.dialog.InputDialog
import app.render.PageCore
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMergeActivity
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Password prompt for one locked merge source: resumes [cont] with (password, false) once the
 * password opens [core], or with (null, true) when the prompt is cancelled or dismissed.
 */
class MergePasswordListener(
    private val activity: MyPDFMergeActivity,
    private val core: PageCore,
    private val cont: CancellableContinuation<Pair<String?, Boolean>>
) : InputDialog.InputListener {

    override fun onActionClick(dialog: InputDialog, id: Int, text: String?) {
        if (id == R.id.saveButton && !text.isNullOrEmpty()) {
            val authenticated = synchronized(core) { core.document.authenticatePassword(text) }
            if (authenticated) {
                if (cont.isActive) cont.resume(text to false)
                dialog.dismiss()
            } else {
                dialog.setStatusText(activity.getString(R.string.document_password_incorrect))
            }
        } else if (id == R.id.cancelButton) {
            dialog.dismiss()
        }
    }

    override fun onDismissed(dialog: DialogFragment) {
        if (cont.isActive) cont.resume(null to true)
    }
}
