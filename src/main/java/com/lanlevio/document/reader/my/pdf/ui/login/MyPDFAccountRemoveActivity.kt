/*
 * Shows the stored account's name and offers three actions: close, log out, and remove the
 * account. Logout and removal both turn on the loading state and pass a LogoutCallback for this
 * activity to CloudApi.withUserToken, wrapped in LogoutHandler or LogoffAction. Removal also needs
 * a network connection and a confirmation dialog first. The screen finishes when LoginSession has
 * no stored user.
 */
package com.lanlevio.document.reader.my.pdf.ui.login

import login.ui.GoogleSignInHelper
import login.ui.LoginSession
import login.ui.LogoutCallback
import android.net.ConnectivityManager
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import app.cloud.CloudApi
import app.cloud.LogoffAction
import app.cloud.LogoutHandler
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import app.binding.FileRowBinding
import app.dialog.MessageDialogFragment
import listener.DialogActionListener
import util.ClickUtil

/**
 * Screen for logging out of or removing the signed-in account. It closes itself when no user is stored.
 */
class MyPDFAccountRemoveActivity : BaseActivity(), View.OnClickListener {

    val googleSignIn = GoogleSignInHelper(this)

    /**
     * Inflates FileRowBinding. The other overrides cast requireBinding() back to this type, so
     * changing the layout means changing those casts too.
     */
    override fun createBinding(): ViewBinding {
        val b = FileRowBinding.inflate(layoutInflater)
        return b
    }

    /**
     * Puts the stored user's account name on the label. With no stored user, the activity finishes
     * instead of showing an empty label.
     */
    override fun showAccountName() {
        val user = LoginSession.loadUser()
        if (user != null) {
            (requireBinding() as FileRowBinding).label.text = user.accountName
        } else finish()
    }

    override fun bindListeners() {
        val binding = requireBinding() as FileRowBinding
        binding.button.setOnClickListener(this)
        binding.icon.setOnClickListener(this)
        // The logout button is looked up by id rather than through the binding, and onClick
        // repeats the same lookup to match the clicked view against it.
        requireViewById<View>(R.id.logoutButton).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped, so a second logout request or dialog is not started on
        // top of the first.
        if (ClickUtil.isFastClick()) return
        val binding = requireBinding() as FileRowBinding
        when (v) {
            binding.icon -> {
                finish()
            }

            requireViewById<View>(R.id.logoutButton) -> {
                showLoading(true)
                CloudApi.withUserToken(LogoutHandler(LogoutCallback(this)))
            }

            binding.button -> {
                // Connected means an active network that reports itself available. Any exception
                // thrown while asking counts as offline; it only prints the stack trace.
                val connected = try {
                    val connectivityManager =
                        getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    val ni = connectivityManager
                        .activeNetworkInfo
                    ni != null && ni.isAvailable
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }

                if (connected) {
                    MessageDialogFragment(
                        getString(R.string.str_remove),
                        getString(R.string.remove_account_content),
                        object : DialogActionListener {
                            override fun onDialogButtonClick(
                                dialog: DialogFragment,
                                whichButton: Int
                            ) {
                                // Only the button with the negativeButton id starts the account
                                // removal. Every press, including that one, then dismisses the
                                // dialog.
                                when (whichButton) {
                                    R.id.negativeButton -> {
                                        this@MyPDFAccountRemoveActivity.showLoading(true)
                                        CloudApi.withUserToken(LogoffAction(LogoutCallback(this@MyPDFAccountRemoveActivity)))
                                    }
                                }
                                dialog.dismiss()
                            }

                            override fun onDialogCancelled(dialog: DialogFragment) {
                            }
                        },
                        firstButtonText = getString(R.string.cancel),
                        textColor = ResourcesCompat.getColor(
                            resources,
                            R.color.colorButtonPrimary,
                            theme
                        )
                    ).showDialog(supportFragmentManager)
                } else {
                    // Without a connection, no dialog is shown, only a short network error toast.
                    ToastUtils.showShort(getString(R.string.network_error))
                }
            }
        }
    }
}
