package subscription

import android.view.View
import android.app.Activity

/**
 * Tool bar clicks by kind. Kind 0: the paywall's close button (owner: MyPDFSubscriptionActivity), which leaves the paywall. Kind 1: the tools
 * list's back button (owner: MyPDFToolsActivity), which leaves the list. Kind 2: the reader's edit toolbar sheet, which takes the click so it
 * doesn't reach the page under it.
 */
class ToolBarClickAction(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind != 2) (owner as Activity).finish()
    }
}
