package app.ui.files

import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import app.cloud.TransferState
import app.ui.callbacks.CloudFilesRouteObserver

class StateObserver(
    private val fragment: UploadProgressDialog
) : (TransferState?) -> Unit {
    override fun invoke(t: TransferState?) {
        if (t != null) {
            // Status 6 (the transfer failed with an IO error) only shows the network error. Any other
            // status starts observing that transfer's progress.
            if (t.status == 6) {
                ToastUtils.showShort(fragment.getText(R.string.network_error))
            } else {
                t.progressLive.observe(
                    fragment,
                    CloudFilesRouteObserver(2) { progress ->
                        fragment.updateProgress(progress as Int)
                    }
                )
            }
        }
    }
}
