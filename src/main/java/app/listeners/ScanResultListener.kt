package app.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.cloud.MmkvHolder
import app.document.open.NotificationHelper
import app.ui.actions.ScanLauncher2
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult

/**
 * The scanner's result: the scanned PDF goes to the file-name dialog; while the host is in the
 * background its Uri is kept for resumePendingImport and a notification (type 4) tells of it.
 * A cancelled scan only clears the busy state.
 */
class ScanResultListener(private val launcher: ScanLauncher2) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val uri = if (result.resultCode == Activity.RESULT_OK) {
            GmsDocumentScanningResult.fromActivityResultIntent(result.data)?.pdf?.uri
        } else null
        if (uri == null) {
            launcher.onBusyChanged(false)
            return
        }
        val host = launcher.host
        if (host.inBackground) {
            if (NotificationHelper.canShowNotification(host)) {
                NotificationHelper.sendNotification(host, 4)
            }
            MmkvHolder.putString("key_photo_to_pdf_gp_uri", uri.toString())
            return
        }
        launcher.showFileNameDialog(uri)
    }
}
