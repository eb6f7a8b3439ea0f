/*
 * Reports the notification-permission result. When permission was neither granted nor asked but is
 * still allowed, it sets skipRefresh and launches the bottom loader.
 */
package app.favorite

import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity

class ScanResultCallback(
    private val activity: MyPDFDocCatalogActivity
) : (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(granted: Boolean, unused: Boolean, asked: Boolean, allowed: Boolean) {
        EventReporter.reportPushPermission(granted, asked)
        if (!granted && !asked && allowed) {
            activity.skipRefresh = true
            activity.bottomAdLoader.launch()
        }
    }
}
