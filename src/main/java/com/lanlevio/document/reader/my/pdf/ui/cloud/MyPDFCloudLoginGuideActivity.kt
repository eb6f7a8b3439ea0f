/*
 * Cloud login guide screen. Through augmentActivityWithExtras it reports the page source taken
 * from the intent and a show event, then it binds the layout and wires the back and login buttons.
 * Tapping login closes this screen, reports the login-page event and opens MyPDFLoginActivity.
 * start is the entry point that puts the page source into the intent.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFLoginActivity
import com.google.android.material.button.MaterialButton
import app.cloud.EventReporter
import databinding.CloudLoginGuideBinding
import util.ClickUtil

class MyPDFCloudLoginGuideActivity : BaseActivity(), View.OnClickListener {

    override fun augmentActivityWithExtras() {
        // PAGE_SOURCE is null when the activity was started without that extra, and the null value
        // is passed to reportEvent as is.
        val pageSource = intent.getStringExtra("PAGE_SOURCE")
        EventReporter.reportEvent("enter_cloud_page_source", pageSource)
        EventReporter.reportEvent("cloud_disk_show", null)
    }

    /**
     * j holds the ID being checked, so a missing view produces an exception naming it. action_bar,
     * shimmer_dot and title are only checked for presence; the binding keeps just the root, the
     * login button and the back button.
     */
    override fun inflateBinding(): ViewBinding {
        val inflate = layoutInflater.inflate(com.lanlevio.document.reader.my.pdf.R.layout.activity_cloud_login_guide, null, false)
        var j = com.lanlevio.document.reader.my.pdf.R.id.action_bar
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(inflate, com.lanlevio.document.reader.my.pdf.R.id.action_bar)
        if (linearLayout != null) {
            j = com.lanlevio.document.reader.my.pdf.R.id.login_button
            val materialButton = ViewBindings.findChildViewById<MaterialButton>(inflate, com.lanlevio.document.reader.my.pdf.R.id.login_button)
            if (materialButton != null) {
                j = com.lanlevio.document.reader.my.pdf.R.id.back_button
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.back_button)
                if (imageView != null) {
                    j = com.lanlevio.document.reader.my.pdf.R.id.shimmer_dot
                    val imageView2 = ViewBindings.findChildViewById<ImageView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.shimmer_dot)
                    if (imageView2 != null) {
                        j = com.lanlevio.document.reader.my.pdf.R.id.title
                        val linearLayout2 = ViewBindings.findChildViewById<LinearLayout>(inflate, com.lanlevio.document.reader.my.pdf.R.id.title)
                        if (linearLayout2 != null) {
                            return CloudLoginGuideBinding(inflate as LinearLayout, materialButton, imageView)
                        }
                    }
                }
            }
        }
        val missingId = inflate.resources.getResourceName(j)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun initViews() {
        val binding = binding as CloudLoginGuideBinding

        binding.backButton.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are ignored.
        if (ClickUtil.isFastClick()) return
        when (v?.id) {
            com.lanlevio.document.reader.my.pdf.R.id.login_button -> {
                // finish is called before startActivity. The login page still opens, because
                // finishing takes effect after this handler returns, and the guide is left off the
                // back stack.
                finish()
                EventReporter.reportEvent("show_login_page", "synchronize")
                startActivity(Intent(this, MyPDFLoginActivity::class.java))
            }
            com.lanlevio.document.reader.my.pdf.R.id.back_button -> finish()
        }
    }

    companion object {
        const val NO_EXTRA = 0

        /**
         * pageSource becomes the PAGE_SOURCE extra that augmentActivityWithExtras reads and
         * reports.
         */
        fun start(ct: FragmentActivity, pageSource: String) {
            ct.startActivity(Intent(ct, MyPDFCloudLoginGuideActivity::class.java).apply {
                putExtra("PAGE_SOURCE", pageSource)
            })
        }
    }

}
