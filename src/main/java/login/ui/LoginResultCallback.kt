/*
 * Reports a provider login's outcome to MyPDFLoginActivity. On a non-null result it reports
 * success, shows a toast, hides loading, opens the cloud files screen and finishes. Otherwise the
 * error code picks the failure event and toast. For Google sign-in with an account still signed
 * in, signOut starts with a SignOutListener wrapping a LoginRequiredCallback. Every other failure
 * calls onLoginFailed(true) directly.
 */
package login.ui

import android.content.Intent
import android.content.res.Resources
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudFilesActivity
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFLoginActivity
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.blankj.utilcode.util.StringUtils as StringFormatter
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.R

@Suppress("DEPRECATION")
class LoginResultCallback(
    private val provider: LoginProvider,
    private val activity: MyPDFLoginActivity
) : Function2<AuthResult?, Int?, Unit> {

    /**
     * error is read only when result is null; a result together with an error still counts as
     * success.
     */
    override fun invoke(result: AuthResult?, error: Int?) {
        val loginProvider = provider
        val activity = activity

        if (result != null) {
            EventReporter.reportEvent("login_success", loginProvider.providerId())
            ToastUtils.getDefaultMaker().show(activity.getString(R.string.cloud_login_success))
            activity.showLoading(false)
            // The login guide leads here from the cloud: the user goes on to the cloud files.
            activity.startActivity(Intent(activity, MyPDFCloudFilesActivity::class.java))
            activity.finish()
        } else {
            // A null error reports "other" with no toast, 10104 reports "exceed_maximum" with the
            // limit toast, and any other code reports "system_fail" with a generic toast.
            if (error == null) {
                EventReporter.reportEvent("login_fail", "other")
            } else if (error == 10104) {
                EventReporter.reportEvent("login_fail", "exceed_maximum")
                ToastUtils.getDefaultMaker().show(activity.getString(R.string.cloud_login_limit))
            } else {
                EventReporter.reportEvent("login_fail", "system_fail")
                // The failure string is formatted with a null argument; if the resource is
                // missing, the exception is printed and a fallback text is shown.
                val message: String = try {
                    StringFormatter.format(
                        com.blankj.utilcode.util.Utils.getApp().getString(R.string.cloud_login_fail),
                        null
                    )
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                    R.string.cloud_login_fail.toString()
                }
                ToastUtils.getDefaultMaker().show(message)
            }

            // Provider type 3 is Google sign-in
            if (loginProvider.providerType() == 3) {
                val googleSignIn = activity.googleSignIn
                // This callback ends in onLoginFailed(true) no matter which flag it receives.
                val onSignedOut = LoginRequiredCallback(activity)
                val signInActivity = googleSignIn.activity
                // Sign-out runs only while a Google account is signed in; without one, the
                // login fails at once with true.
                if (GoogleSignIn.getLastSignedInAccount(signInActivity) != null) {
                    // The listener is tied to the sign-in helper's activity, so the Tasks API
                    // drops it when that activity stops.
                    googleSignIn.client.signOut().addOnCompleteListener(signInActivity, SignOutListener(onSignedOut))
                } else {
                    activity.onLoginFailed(true)
                }
            } else {
                activity.onLoginFailed(true)
            }
        }
    }
}
