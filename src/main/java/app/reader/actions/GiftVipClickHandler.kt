package app.reader.actions

import androidx.appcompat.widget.AppCompatImageView
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity

/**
 * Gift button click listener in the reader: reports the source and opens the
 * subscription screen.
 */
class GiftVipClickHandler(
    val activity: MyPDFDocsReaderActivity,
) : Function1<AppCompatImageView, Unit> {
    override fun invoke(arg: AppCompatImageView) {
        // The same "read_gift" source is reported and passed to the subscription screen, so keep
        // both values matching.
        EventReporter.reportEvent("enter_vip_page_source", "read_gift")
        MyPDFSubscriptionActivity.start(activity, "read_gift")
    }
}
