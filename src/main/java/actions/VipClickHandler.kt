/*
 * Click listener that home attaches to the VIP icon: it logs the entry source, then opens the
 * subscription page with that same source.
 */
package actions

import android.view.View
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity

/** Home's VIP icon: the subscription page, source "home_vip". */
class VipClickHandler(private val activity: MainMyPDFActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The event is logged before the page opens.
        EventReporter.logEventValue("enter_vip_page_source", "home_vip")
        MyPDFSubscriptionActivity.start(activity, "home_vip")
    }
}
