package feedback

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.lanlevio.document.reader.my.pdf.R

/** Result of sending feedback: thanks and close the form, or the network error. */
class FeedbackCallback(private val activity: Activity) : (Boolean) -> Unit {
    override fun invoke(sent: Boolean) {
        if (sent) {
            ToastUtils.showShort(activity.getString(R.string.feedback_sent))
            activity.finish()
        } else {
            ToastUtils.showShort(activity.getString(R.string.network_error))
        }
    }
}
