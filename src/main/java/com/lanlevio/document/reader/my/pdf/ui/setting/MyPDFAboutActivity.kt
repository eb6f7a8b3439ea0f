/*
 * Handles taps on an about screen built from EmptyMessageBinding. The icon closes the activity,
 * the title opens the privacy-policy page and the message opens the terms-of-service page, both
 * through an ACTION_VIEW intent. The activity is the one click listener for all three views, and
 * onClick tells them apart by comparing the tapped view with the binding's fields.
 */
package com.lanlevio.document.reader.my.pdf.ui.setting

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import util.ClickUtil
import app.binding.EmptyMessageBinding

/**
 * My p d f about activity
 *
 */
class MyPDFAboutActivity : BaseActivity(), View.OnClickListener {

    override fun inflateBinding(): ViewBinding = EmptyMessageBinding.inflate(layoutInflater)

    override fun initViews() {
        binding<EmptyMessageBinding>().apply {
            icon.setOnClickListener(this@MyPDFAboutActivity)
            messageText.setOnClickListener(this@MyPDFAboutActivity)
            titleText.setOnClickListener(this@MyPDFAboutActivity)
        }
    }

    override fun onClick(v: View?) {
        // Drops taps that ClickUtil counts as coming too soon after the previous one, so a double
        // tap does not start two viewer activities.
        if (ClickUtil.isFastClick()) return
        v?.apply {
            binding<EmptyMessageBinding>().apply {
                when (v) {
                    icon -> finish()
                    titleText -> {
                        val url = "https://docs.example/privacy-policy"
                        // Any exception from parsing the address or starting the intent, for
                        // example when no app can view it, is swallowed and the screen stays as it
                        // is.
                        if (!TextUtils.isEmpty(url)) try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        } catch (_: Exception) {
                        }
                    }
                    messageText -> {
                        val url = "https://docs.example/terms-of-service"
                        if (!TextUtils.isEmpty(url)) try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        }
    }
}
