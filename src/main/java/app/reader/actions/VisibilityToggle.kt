/*
 * Shows or hides the subtitle. When it is shown and no save is pending, it also posts a
 * DispatchRunnable onto the share button's queue. A null value does nothing.
 */
package app.reader.actions

import android.view.View
import app.binding.EditorScreenBinding
import app.dispatch.DispatchRunnable
import app.pdf.viewer.PdfViewModel
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

@Suppress("UNCHECKED_CAST")
internal class VisibilityToggle(
  private val binding: EditorScreenBinding,
  private val activity: MyPDFReaderActivity,
) : (Boolean?) -> Unit {

  override fun invoke(visible: Boolean?) {
    visible?.let {
      binding.apply {
        subtitleText.visibility = if (it) View.VISIBLE else View.GONE

        if (it) {
          val viewModel = activity.viewModel as PdfViewModel
          if (!viewModel.hasPendingSave) {
            // this is the binding here, because the call sits inside binding.apply.
            shareButton.post(DispatchRunnable(4, activity, this))
          }
        }
      }
    }
  }
}
