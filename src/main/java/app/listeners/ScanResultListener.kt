package app.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.cloud.EventReporter
import app.ui.actions.ScanLauncher2
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult

/** The document scanner's answer: a scanned PDF goes on to the file-name dialog; a cancel is reported. */
class ScanResultListener(private val launcher: ScanLauncher2) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val pdf = if (result.resultCode == Activity.RESULT_OK)
            GmsDocumentScanningResult.fromActivityResultIntent(result.data)?.pdf else null
        if (pdf == null) {
            EventReporter.reportEvent("scan_file_to_pdf", "cancel")
            return
        }
        EventReporter.reportEvent("scan_file_to_pdf", "success")
        launcher.showFileNameDialog(pdf.uri)
    }
}
