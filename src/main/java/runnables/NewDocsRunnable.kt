/*
 * When run on home, selects the first pager page and refreshes home's documents.
 */
package runnables

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

/** The new-documents notification: home's first tab, rescanned. */
class NewDocsRunnable(private val activity: MainMyPDFActivity, private val kind: Int) : Runnable {
    override fun run() {
        // A finishing screen is left alone so its views are not touched.
        if (activity.isFinishing) return
        activity.binding.viewPager.currentItem = 0
        activity.refreshHome(true)
    }
}
