package app.reader.actions

import app.binding.EditorScreenBinding
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

class SetSaveBarVisibleLambda(
    private val activity: MyPDFReaderActivity,
) : (Boolean) -> Unit {
    /**
     * 0 is View.VISIBLE and 8 is View.GONE.
     */
    override fun invoke(visible: Boolean) {
        val binding = activity.binding as EditorScreenBinding
        val progressBar = binding.loadingBar

        if (visible) {
            progressBar.visibility = 0
        } else {
            progressBar.visibility = 8
        }
    }
}
