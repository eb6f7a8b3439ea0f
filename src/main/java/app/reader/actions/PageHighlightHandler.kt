package app.reader.actions

import app.annotation2.AnnotationHolder
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import app.pdf.viewer.PdfViewModel

/**
 * Clears the click highlight on the page of the given annotation, turns off the
 * view model's auto-save flag and schedules a follow-up task on the reader view.
 */
class PageHighlightHandler(private val activity: MyPDFReaderActivity) : Function1<AnnotationHolder?, Unit> {
    override fun invoke(arg: AnnotationHolder?) {
        if (arg != null) {
            val readerView = activity.readerView
            // Only displayed pages are searched; if the annotation's page is not shown, the
            // remaining steps still run.
            val page = readerView.displayPages.firstOrNull {
                it.page == arg.index
            }
            page?.also { pageView ->
                pageView.clickRect = null
                pageView.refresh()
            }
            (activity.viewModel as PdfViewModel).autoSave = false
            // The erase/layer controls are refreshed 500 ms later.
            readerView.postDelayed({ activity.refreshAnnotationSelection() }, 500L)
        }
    }
}
