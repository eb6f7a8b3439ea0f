/*
 * Ends a failed open by hiding the loading bar, toasting the error's message and finishing the
 * reader activity.
 */
package app.reader.actions

import android.view.View
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.blankj.utilcode.util.ToastUtils

class ShowErrorToastAndFinish(
    private val activity: MyPDFReaderActivity,
    private val error: Throwable
) {
    fun run() {
        activity.binding.loadingBar.visibility = View.GONE
        ToastUtils.showShort(error.message)
        activity.finish()
    }
}
