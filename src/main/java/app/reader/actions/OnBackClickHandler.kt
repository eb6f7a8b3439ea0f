/*
 * Click handler for an image view that sends the tap to the activity's back-press handling and
 * ignores the view itself.
 */
package app.reader.actions

import androidx.appcompat.widget.AppCompatImageView
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

class OnBackClickHandler(
    private val activity: MyPDFReaderActivity
) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        activity.onBackPressed()
    }
}
