package subscription

import android.view.View
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity

/** The paywall's tool bar: kind 0 is the close button, which leaves the paywall. */
class ToolBarClickAction(private val activity: MyPDFSubscriptionActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) activity.finish()
    }
}
