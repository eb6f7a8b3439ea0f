/*
 * Shows or hides the editor screen's loading bar. True sets it VISIBLE, and false sets it GONE so
 * it takes no layout space.
 */
package app.reader.actions

import app.binding.EditorScreenBinding
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import android.view.View

class SetSaveBarVisibleLambda(
    private val activity: MyPDFReaderActivity,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        // The cast throws ClassCastException if activity.binding is not an EditorScreenBinding.
        val binding = activity.binding as EditorScreenBinding
        val progressBar = binding.loadingBar

        if (visible) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }
}
