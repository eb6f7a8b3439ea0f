/*
 * Gates the upload button behind two checks, in order. Without an active subscription per
 * LoginSession, it opens the cloud login guide. For a non-VIP user, it reports the source and
 * opens the subscription screen. Only when both pass does it run UploadFileClickAction, which is
 * built up front on every call. The tapped view is not used.
 */
package app.reader.actions

import androidx.appcompat.widget.AppCompatImageView
import app.cloud.EventReporter
import app.coroutines.PurchaseState
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLoginGuideActivity
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import login.ui.LoginSession

internal class VipCheckAction(
    private val activity: MyPDFReaderActivity,
) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        val activity = activity
        val uploadClickAction = UploadFileClickAction(activity)
        if (!LoginSession.hasActiveSubscription()) {
            MyPDFCloudLoginGuideActivity.start(activity, "read_page")
            return
        }
        if (!PurchaseState.isVipUser) {
            var source = "read_page"
            if (source == "read_page") source = "read"
            EventReporter.reportEvent("enter_vip_page_source", source)
            MyPDFSubscriptionActivity.start(activity, source)
            return
        }
        uploadClickAction()
    }
}
