/*
 * Turns the view model's open document into one tall bitmap. renderThumbnails draws the pages and
 * reports each one through setConvertPage on the main thread. stitchBitmaps then joins them and
 * posts ConvertStatus progress to statusLive. progressRef keeps the last stitching progress, so
 * the final success or failure status repeats it. On success the bitmap is also held weakly in
 * ClickUtil.cachedBitmap and a page-count bucket event is reported. With no thumbnails, a failed
 * status is posted. When no document is set, it returns at once and posts nothing.
 */
package app.pdf.viewer

import androidx.lifecycle.viewModelScope
import app.cloud.EventReporter
import app.cloud.PdfRenderUtilsKt.renderThumbnails
import app.cloud.PdfRenderUtilsKt.stitchBitmaps
import app.pdf.viewer.LongImageViewModel.ConvertStatus
import util.ClickUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Convert document to long image
 */
suspend fun convertLongImage(
    viewModel: LongImageViewModel,
    maxPages: Int,
    progressRef: Ref.IntRef,
) {
    val pageCore = viewModel.document ?: return

    // Each page callback launches on Dispatchers.Main because setConvertPage assigns
    // LiveData.value, which is only allowed on the main thread.
    val thumbnails = renderThumbnails(pageCore, maxPages) { current, total ->
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            setConvertPage(viewModel, current)
        }
    }

    if (thumbnails.isNotEmpty()) {
        val bitmap = stitchBitmaps(thumbnails) { progress ->
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // Written inside the main-thread coroutine, so the final status further down reads
                // whatever stitching progress has been applied by then.
                progressRef.element = progress
                val status = ConvertStatus(progress = progress, bitmap = null)
                viewModel.statusLive.postValue(status)
            }
        }

        EventReporter.reportEvent("convert_long_image_result", "success")
        // Only a weak reference, so the cached bitmap can be collected once nothing else holds it
        // strongly; the status below carries the strong reference.
        ClickUtil.cachedBitmap = WeakReference(bitmap)

        withContext(Dispatchers.Main) {
            viewModel.document?.let { doc ->
                val batch = doc.pageCount / 10 * 10
                val batchString = StringBuilder()
                    .append(batch)
                    .append("-")
                    .append(batch + 10)
                    .toString()
                EventReporter.reportEvent("convert_long_image_page_num", batchString)
            }
            val result = ConvertStatus(
                progress = progressRef.element,
                fail = false,
                bitmap = bitmap
            )
            viewModel.statusLive.postValue(result)
        }
    } else {
        EventReporter.reportEvent("convert_long_image_result", "fail")
        withContext(Dispatchers.Main) {
            val failed = ConvertStatus(progress = progressRef.element, fail = true, bitmap = null)
            viewModel.statusLive.postValue(failed)
        }
    }
}

/** Page rendering covers the first half of the progress. */
internal fun setConvertPage(viewModel: LongImageViewModel, progress: Int) {
    // Uses the value setter, so callers must be on the main thread, as convertLongImage ensures.
    viewModel.statusLive.value = ConvertStatus(progress = progress, bitmap = null)
}
