package actions

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

/**
 * Runs once the storage step of the first-run route is over: a grant rescans the documents; the first time the
 * notification step follows, later times go straight to the scan guide and deep link.
 */
class RouteEndRunnable(
    private val activity: MainMyPDFActivity,
    private val executedRouteEnd: Boolean,
    private val granted: Boolean,
    private val skipped: Boolean
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        if (granted) activity.refreshHome(true)
        if (!executedRouteEnd) activity.requestNotificationPermission(false) else activity.handleGuideAndDeeplink()
    }
}
