/*
 * Ignores the completed flag and always calls onLoginFailed(true) on the held activity.
 */
package login.ui

import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFLoginActivity

class LoginRequiredCallback(
    private val activity: MyPDFLoginActivity
) : Function1<Boolean, Unit> {

    override fun invoke(completed: Boolean) {
        activity.onLoginFailed(true)
    }
}
