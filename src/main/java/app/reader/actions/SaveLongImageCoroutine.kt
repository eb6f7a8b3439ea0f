/*
 * Inserts a bitmap into the device's image media store on the calling IO thread, then updates the
 * UI on the main thread. On success, the nested ShowSaveResultCoroutine hides the progress bar,
 * reports success, shows a toast and finishes the preview activity. On failure, only the progress
 * bar is hidden, so the user stays on the screen.
 */
package app.reader.actions

import android.graphics.Bitmap
import android.provider.MediaStore
import app.binding.ImageViewerBinding
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFImagePreviewActivity
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.view.View

internal class SaveLongImageCoroutine(
    private val activity: MyPDFImagePreviewActivity,
    private val bitmap: Bitmap,
    private val binding: ImageViewerBinding,
) {

    class ShowSaveResultCoroutine(
        private val binding: ImageViewerBinding,
        private val activity: MyPDFImagePreviewActivity,
    ) {
        /**
         * Touches views and finishes the activity, so it must run on the main thread, as the outer
         * run() ensures with withContext.
         */
        suspend fun run() {
            binding.progressBar.visibility = View.GONE

            EventReporter.reportEvent("long_image_save_result", "success")

            ToastUtils.showLong(activity.getString(R.string.saveImageSuccess))
            activity.finish()
        }
    }

    suspend fun run() {
        val resolver = activity.contentResolver
        // The title is the millisecond timestamp as text, so two saves get the same title only
        // within the same millisecond.
        val title = System.currentTimeMillis().toString()
        // insertImage returns the new item's URI as a string, or null when the insert fails.
        val result = MediaStore.Images.Media.insertImage(resolver, bitmap, title, null)

        // An empty string counts as a failed save, just as null does.
        if (result == null || result.isEmpty()) {
            EventReporter.reportEvent("long_image_save_result", "fail")
            withContext(Dispatchers.Main) { binding.progressBar.visibility = View.GONE }
        } else {
            withContext(Dispatchers.Main) {
                ShowSaveResultCoroutine(binding, activity).run()
            }
        }
    }

}
