/*
 * Routes a tapped annotation to one of two background jobs depending on its mode. A null info, or
 * an info whose annotation is null, is ignored. When the mode is "POP", deleteAnnotationCoroutine
 * runs with the view model on Dispatchers.IO inside viewModelScope, so it ends with the view
 * model. Any other mode runs AnnotationSelectCoroutine on Dispatchers.IO inside the activity's
 * lifecycleScope, so it is cancelled when the activity is destroyed.
 */
package app.reader.actions

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.annotation.PageAnnotationInfo
import app.pdf.viewer.deleteAnnotationCoroutine
import app.pdf.viewer.PdfViewModel
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles a tapped annotation: pop-up annotations are passed to the view model, others are
 * resolved against the page.
 */
internal class AnnotationClickHandler(
    private val activity: MyPDFReaderActivity,
) : (PageAnnotationInfo?) -> Unit {
    override fun invoke(info: PageAnnotationInfo?) {
        if (info == null) return
        // This is an exact, case-sensitive match, so any other mode value, including null, takes
        // the select path.
        val isPop = info.mode == "POP"
        val shouldDetach = isPop

        val annot = info.annotation
        if (shouldDetach) {
            val activity = activity
            val viewModel = activity.viewModel as PdfViewModel
            if (annot != null) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    deleteAnnotationCoroutine(viewModel, info)
                }
            }
        } else {
            val activity = activity
            if (annot != null) {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    val job = AnnotationSelectCoroutine(activity, info)
                    job.run()
                }
            }
        }
    }
}
