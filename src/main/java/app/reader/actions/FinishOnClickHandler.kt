package app.reader.actions

import androidx.appcompat.widget.AppCompatImageView
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFImagePreviewActivity

/**
 * Close button click listener in the image preview: finishes the activity.
 */
class FinishOnClickHandler(private val activity: MyPDFImagePreviewActivity) : Function1<AppCompatImageView, Unit> {
    override fun invoke(arg: AppCompatImageView) {
        // The clicked view is ignored; any click closes the preview screen.
        activity.finish()
    }
}
