/*
 * Flips the view model's boolean render mode on each tap; the tapped image view is not used.
 */
package app.reader.actions

import androidx.appcompat.widget.AppCompatImageView
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import app.pdf.viewer.PdfViewModel

class OnToggleClick(
    private val activity: MyPDFReaderActivity
) : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) {
        val viewModel = activity.viewModel as PdfViewModel
        viewModel.updateRenderMode(!viewModel.renderMode)
    }
}
