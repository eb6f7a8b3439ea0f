/*
 * Shows or hides the handle bar according to the boolean it receives.
 */
package app.reader.actions

import android.view.View
import app.binding.EditorScreenBinding
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class ToolbarVisibilityUpdater(
  private val activity: MyPDFReaderActivity,
) : (Boolean?) -> Unit {
  override fun invoke(p1: Boolean?) {
    val binding = activity.binding as EditorScreenBinding
    // p1 must not be null, since !! throws on null.
    binding.handleBar.visibility = if (p1!!) View.VISIBLE else View.GONE
  }
}
