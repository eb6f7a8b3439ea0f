/*
 * Click handler that forwards each button press to the activity's startSubscription call and
 * returns Unit.
 */
package subscription

import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.google.android.material.button.MaterialButton

class ClearCodeListener(
    private val activity: MyPDFSubscriptionActivity,
) : Function1<MaterialButton, Unit> {
    override fun invoke(button: MaterialButton): Unit {
        activity.startSubscription("")
        return kotlin.Unit
    }
}
