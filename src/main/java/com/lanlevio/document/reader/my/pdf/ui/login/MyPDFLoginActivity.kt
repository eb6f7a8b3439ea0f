/*
 * Offers sign-in with Google or Facebook plus a close button, and reports each click through
 * EventReporter. The Google path sets completion and failure callbacks on GoogleSignInHelper
 * before launching its sign-in intent. On completion, loginWithGoogle sends the token and account
 * to CloudApi.withUserToken as a ThirdLoginRequest. The Facebook path needs the Facebook app
 * installed and logs in through LoginManager with a CallbackManager and a FacebookLoginCallback.
 */
package com.lanlevio.document.reader.my.pdf.ui.login

import android.content.pm.PackageManager
import android.view.View
import androidx.viewbinding.ViewBinding
import login.ui.AuthRequest
import login.ui.FacebookLoginCallback
import login.ui.GoogleSignInHelper
import login.ui.LoginProvider
import login.ui.LoginResultCallback
import base.BaseActivity
import app.cloud.CloudApi
import app.cloud.EventReporter
import app.cloud.ThirdLoginRequest
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import app.binding.ActionDialogBinding
import util.ClickUtil

class MyPDFLoginActivity : BaseActivity(), View.OnClickListener {

    val googleSignIn = GoogleSignInHelper(this)
    /**
     * Created on the first Facebook attempt and reused afterwards, so later attempts register with
     * the same manager.
     */
    var callbackManager: CallbackManager? = null

    override fun createBinding(): ViewBinding {
        val b = ActionDialogBinding.inflate(layoutInflater)
        return b
    }

    override fun bindListeners() {
        val binding = requireBinding() as ActionDialogBinding
        binding.positiveButton.setOnClickListener(this)
        binding.negativeButton.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)
    }

    /**
     * Always hides the loading state. The failure toast and the login_fail event happen only when
     * the argument is false, which is how the Google failure callback calls it.
     */
    fun onLoginFailed(showToast: Boolean) {
        showLoading(false)
        if (!showToast) {
            ToastUtils.showShort(getString(R.string.login_failed))
            EventReporter.reportEvent("login_fail", "third_party")
        }
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isFastClick()) return
        val binding = requireBinding() as ActionDialogBinding
        when (v) {
            binding.iconView -> {
                finish()
            }

            binding.positiveButton -> {
                EventReporter.reportEvent("click_login_btn", "Google")
                googleSignIn.apply {
                    // Both callbacks are assigned before the intent is launched, so the helper has
                    // them whenever the result arrives.
                    onLoginCompleted = { account: LoginProvider, idToken: String?, displayName: String ->
                        loginWithGoogle(this@MyPDFLoginActivity, idToken, displayName, account)
                    }
                    // A true flag is handled as a cancelled Google sign-in and reported as
                    // login_cancel. False goes to onLoginFailed(false), which reports login_fail.
                    onLoginFailed = {
                        if (it) {
                            showLoading(false)
                            ToastUtils.showShort(R.string.login_failed)
                            EventReporter.reportEvent("login_cancel", "google")
                        } else this@MyPDFLoginActivity.onLoginFailed(false)
                    }
                    val signInIntent = getSignInClient().signInIntent
                    signInLauncher.launch(signInIntent)
                }
                // Loading is turned on after launching, and each failure callback above turns it
                // off again.
                showLoading(true)
            }

            binding.negativeButton -> {
                EventReporter.reportEvent("click_login_btn", "Facebook")
                var fbInstalled = true
                // getApplicationInfo throws NameNotFoundException when the package is not
                // installed, which is how a missing Facebook app is detected.
                try {
                    App.instance.packageManager.getApplicationInfo("com.facebook.katana", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    fbInstalled = false
                }
                if (!fbInstalled) {
                    EventReporter.reportEvent("login_fail", "other")
                    // Without the app, the user sees the app_version_low message and a login_fail
                    // event is sent with the other label.
                    ToastUtils.showShort(getString(R.string.app_version_low))
                } else {
                    callbackManager = callbackManager ?: CallbackManager.Factory.create()
                    val manager = LoginManager.getInstance()
                    manager.registerCallback(callbackManager, FacebookLoginCallback(this))
                    // Only the public_profile read permission is requested.
                    manager.logInWithReadPermissions(
                        this, callbackManager!!, listOf(
                            "public_profile"
                        )
                    )
                }
            }
        }
    }

    companion object {

        /**
         * JvmStatic exposes this as a static method for Java callers.
         */
        @JvmStatic
        fun loginWithGoogle(
            activity: MyPDFLoginActivity,
            idToken: String?,
            displayName: String,
            account: LoginProvider
        ) {
            // The idToken may be null and is passed through unchanged. AuthRequest carries it
            // along with the provider account's id and type and the display name, and
            // LoginResultCallback receives the result together with the activity.
            CloudApi.withUserToken(
                ThirdLoginRequest(
                    AuthRequest(
                        idToken,
                        account.accountId,
                        displayName,
                        account.accountType
                    ),
                    LoginResultCallback(account, activity)
                )
            )
        }
    }
}
