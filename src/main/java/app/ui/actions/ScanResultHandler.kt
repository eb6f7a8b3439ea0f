/*
 * Wraps the scan IntentSender in a request and launches it through the launcher's result launcher,
 * then reports success.
 */
package app.ui.actions

import android.content.IntentSender
import com.google.android.gms.tasks.OnSuccessListener
import androidx.activity.result.IntentSenderRequest
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils

class ScanResultHandler(
    private val launcher: ScanLauncher2
) : OnSuccessListener<IntentSender> {

    override fun onSuccess(intentSender: IntentSender) {
        try {
            val request = IntentSenderRequest.Builder(intentSender).build()
            launcher.resultLauncher.launch(request)
            EventReporter.reportEvent("scan_button_API_use", "success")
        } catch (e: Throwable) {
            EventReporter.reportEvent("scan_button_API_use", "fail,launchError")
            DeepLinkState.readDeepLinkFlag()
            ToastUtils.showShort(launcher.host.getString(R.string.arg_res_0x7f120275))
        }
    }
}
