/*
 * Handles a tap on the save-long-image button. It reports the click, reads the bitmap held by
 * ClickUtil.cachedBitmap, shows the progress bar and hands the bitmap to SaveLongImageCoroutine on
 * the IO dispatcher.
 */
package app.reader.actions

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.binding.ImageViewerBinding
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFImagePreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.ClickUtil
import android.view.View

class SaveLongImageClickLambda(
    private val binding: ImageViewerBinding,
    private val activity: MyPDFImagePreviewActivity,
) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        EventReporter.reportEventWithoutValue("long_image_save_click")

        val cachedBitmap = ClickUtil.cachedBitmap
        val bitmap: Bitmap? = cachedBitmap?.get()
        // If no reference is cached, or its get() returns null, the tap only sends the click
        // event.
        if (bitmap != null) {
            val progressBar = binding.progressBar
            // Hidden again when the save ends, whether it worked or not.
            progressBar.visibility = View.VISIBLE

            val scope = activity.lifecycleScope
            val temp = SaveLongImageCoroutine(activity, bitmap, binding)
            // lifecycleScope cancels the save when the activity is destroyed. The coroutine
            // switches to Main itself for view changes.
            scope.launch(Dispatchers.IO) { temp.run() }
        }
    }
}
