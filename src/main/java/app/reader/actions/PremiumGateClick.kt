/*
 * Gates the file upload behind login and premium. Users without an active subscription go to the
 * cloud login guide, and non-premium users are sent to the subscription screen. Only the remaining
 * users run FileImportAction.
 */
package app.reader.actions

import app.cloud.EventReporter
import app.coroutines.PurchaseState
import androidx.appcompat.widget.AppCompatImageView
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLoginGuideActivity
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity
import login.ui.LoginSession

@Suppress("UNCHECKED_CAST")
internal class PremiumGateClick(
  private val activity: MyPDFDocsReaderActivity,
) : (AppCompatImageView?) -> Unit {
  override fun invoke(p1: AppCompatImageView?) {
    val action = FileImportAction(activity)
    if (!LoginSession.hasActiveSubscription()) {
      MyPDFCloudLoginGuideActivity.start(activity, "read_page")
      return
    }

    if (!PurchaseState.isPremium) {
      val fromPage = "read_page"
      // fromPage is always "read_page" here, so page is always "read".
      val page = if (fromPage == "read_page") "read" else fromPage
      EventReporter.reportEvent("enter_vip_page_source", page)
      MyPDFSubscriptionActivity.start(activity, page)
      return
    }

    action.invoke()
  }
}
