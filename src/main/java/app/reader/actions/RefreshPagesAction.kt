/*
 * Redraws every displayed page view and invalidates its page in pageCore. The enabled flag is not
 * read, and nothing happens when no pages are displayed.
 */
package app.reader.actions

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class RefreshPagesAction(
    private val activity: MyPDFReaderActivity,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val activity = activity
        val gestureView = activity.readerView
        gestureView.displayPages?.forEach { pageView ->
            pageView.refresh()
            activity.pageCore?.invalidatePage(pageView.page)
        }
    }
}
