package deferred

import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

/** Home after the notification step (kind 3): reports where it came from, then the scan guide and deep link. */
class DeferredAction(private val kind: Int, private val activity: MainMyPDFActivity, private val source: String) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        EventReporter.logEventValue("main_route_continue", source)
        activity.handleGuideAndDeeplink()
    }
}
