/*
 * Handles a logout result for the account-removal screen. Loading is hidden first. A non-null
 * result goes through LoginSession.saveLogin, and Google access is revoked when the returned
 * cached user has that login type. The screen then shows a success toast, reports the event and
 * finishes. A null result only shows the failure toast, and the screen stays open.
 */
package login.ui

import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFAccountRemoveActivity
import com.blankj.utilcode.util.ToastUtils
import app.cloud.EventReporter
import app.handlers.RevokeAccessListener
import com.lanlevio.document.reader.my.pdf.R

class LogoutCallback(
    private val activity: MyPDFAccountRemoveActivity
) : Function1<LoginResult?, Unit> {

    override fun invoke(result: LoginResult?) {
        val activity = activity
        activity.showLoading(false)
        if (result != null) {
            val authResult = LoginSession.saveLogin(result)
            // Provider type 3 is Google sign-in
            if (authResult != null && authResult.loginType() == 3) {
                activity.googleSignIn.client.revokeAccess()
                    .addOnCompleteListener(activity.googleSignIn.activity, RevokeAccessListener())
            }
            ToastUtils.getDefaultMaker().show(activity.getString(R.string.cloud_logout_success))
            EventReporter.reportEventWithoutValue("logout_success")
            activity.finish()
        } else {
            ToastUtils.getDefaultMaker().show(activity.getString(R.string.cloud_logout_fail))
        }
    }
}
