/*
 * Collects feedback text and an optional reply email and sends them through CloudApi. The icon
 * closes the screen. The button checks the email, then checks connectivity, then passes a
 * FeedbackRequest, whose FeedbackCallback holds this activity, to CloudApi.withUserToken.
 * FeedbackTextWatcher receives the whole binding and watches the feedback body.
 */
package com.lanlevio.document.reader.my.pdf.ui.setting

import android.content.res.Resources
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import util.ClickUtil
import app.cloud.CloudApi
import app.cloud.FeedbackRequest
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import app.binding.SignInBinding
import feedback.FeedbackCallback
import feedback.FeedbackTextWatcher
import com.blankj.utilcode.util.NetworkUtils as ConnectivityChecker
import java.util.regex.Pattern

/**
 * My p d f feedback activity
 *
 */
class MyPDFFeedbackActivity : BaseActivity(), View.OnClickListener {

    override fun inflateBinding(): ViewBinding = SignInBinding.inflate(layoutInflater)

    override fun initViews() {
        binding<SignInBinding>().apply screen@{
            icon.setOnClickListener(this@MyPDFFeedbackActivity)
            button.setOnClickListener(this@MyPDFFeedbackActivity)
            inputOne.apply {
                setHorizontallyScrolling(true)
                movementMethod = ScrollingMovementMethod.getInstance()
                // Caps the body field at a third of the system display height, so a 2400 px tall
                // screen gives 800 px; longer text scrolls inside the field.
                maxHeight = Resources.getSystem().displayMetrics.run { heightPixels / 3 }
                addTextChangedListener(FeedbackTextWatcher(this@screen))
            }
        }
    }

    override fun onClick(v: View) {
        if (ClickUtil.isFastClick()) return
        binding<SignInBinding>().apply {
            when (v) {
                icon -> finish()
                button -> {
                    val from = inputTwo.text.trim().toString()
                    if (from.isNotEmpty() && !Pattern.matches(
                            "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$", from
                        )
                    ) {
                        ToastUtils.showShort(getString(R.string.email_input_incorrect))
                        // Leaves only the apply block, which is the rest of onClick, so no request
                        // is sent.
                        return@apply
                    }
                    val str = inputOne.text.trim().toString()
                    // If the body is empty after trimming, the tap does nothing and no message is
                    // shown.
                    if (str.isNotEmpty()) {
                        if (!ConnectivityChecker.isConnected()) {
                            ToastUtils.showShort(getString(R.string.network_unreachable))
                        } else {
                            CloudApi.withUserToken(
                                FeedbackRequest(str, from, FeedbackCallback(this@MyPDFFeedbackActivity))
                            )
                        }
                    }
                }
            }
        }
    }
}
