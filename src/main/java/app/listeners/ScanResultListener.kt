package app.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import app.document.open.NotificationHelper
import app.ui.actions.ScanLauncher2
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult

/**
 * The document scanner's answer: a scanned PDF goes on to the file-name dialog; a cancel is
 * reported. While the host is in the background the Uri is kept for resumePendingImport and a
 * notification (type 4) tells of it.
 */
class ScanResultListener(private val launcher: ScanLauncher2) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val pdf = if (result.resultCode == Activity.RESULT_OK)
            GmsDocumentScanningResult.fromActivityResultIntent(result.data)?.pdf else null
        if (pdf == null) {
            EventReporter.reportEvent("scan_file_to_pdf", "cancel")
            return
        }
        EventReporter.reportEvent("scan_file_to_pdf", "success")
        val host = launcher.host
        if (host.inBackground) {
            if (NotificationHelper.canShowNotification(host)) {
                NotificationHelper.sendNotification(host, 4)
            }
            MmkvHolder.putString("key_photo_to_pdf_gp_uri", pdf.uri.toString())
            return
        }
        launcher.showFileNameDialog(pdf.uri)
    }
}
