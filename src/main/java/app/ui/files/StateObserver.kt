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
            // Status 6 only shows the not-logged-in toast. Any other status starts observing that
            // transfer's progress.
            if (t.status == 6) {
                ToastUtils.a(
                    fragment.getText(R.string.not_log_in),
                    ToastUtils.i
                )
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
