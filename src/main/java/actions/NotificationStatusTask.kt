package actions

import app.cloud.EventReporter
import app.cloud.PermissionChecks
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import kotlinx.coroutines.CoroutineScope

/** Reports whether notifications are on, before home asks for them (below API 33). */
class NotificationStatusTask(private val activity: MainMyPDFActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventReporter.reportEvent("notification_status", PermissionChecks.notificationsEnabled(activity).toString())
    }
}
