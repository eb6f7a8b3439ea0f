/*
 * Looks up a tapped annotation on its page off the UI thread and, when it is found, hands it to
 * the view model and redraws that page on the main thread. run picks the lookup by kind(): 15 uses
 * AnnotationHitTest.findInPage and any other value uses findAtPoint. A null pageCore yields null,
 * so nothing follows. ScrollToAnnotation then calls pushEdit(annotation, false) and refreshes the
 * first displayed page view whose page matches annotation.page.
 */
package app.reader.actions

import androidx.lifecycle.lifecycleScope
import app.annotation.AnnotationHitTest
import app.annotation.PageAnnotationInfo
import app.pdf.viewer.PdfViewModel
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Resolve annotation actions on background thread */
internal class AnnotationSelectCoroutine(
    private val activity: MyPDFReaderActivity,
    private val annotation: PageAnnotationInfo,
) {
    suspend fun run() {
        val resolved = if (annotation.kind() == 15) {
            activity.pageCore?.let { core ->
                AnnotationHitTest.findInPage(core, annotation)
            }
        } else {
            activity.pageCore?.let { core ->
                AnnotationHitTest.findAtPoint(core, annotation)
            }
        }

        if (resolved != null) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val job = ScrollToAnnotation(activity, annotation)
                job.run()
            }
        }
    }

    /** Passes the annotation to the view model and refreshes its page on the UI thread. */
    class ScrollToAnnotation(
        private val activity: MyPDFReaderActivity,
        private val annotation: PageAnnotationInfo,
    ) {
        suspend fun run() {
            val viewModel = activity.viewModel as PdfViewModel
            viewModel.pushEdit(annotation, false)

            val gestureView = activity.readerView
            // Returns quietly when no pages are displayed. A page scrolled out of view is also
            // skipped, because firstOrNull finds no match.
            val displayPages = gestureView.displayPages ?: return
            val target = displayPages.firstOrNull { it.page == annotation.page }

            if (target != null) {
                val page = target
                page.refresh()
            }
        }
    }
}
