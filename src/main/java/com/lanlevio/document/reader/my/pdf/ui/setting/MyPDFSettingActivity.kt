/*
 * Runs the settings screen: it shows a night or light icon from the stored "key_day_night_mode"
 * flag and sends every row tap to one click handler. onClick matches the tapped view against the
 * binding's views and opens another screen, flips the theme or shows the ad consent dialog. The
 * theme row writes the flipped flag back to MmkvHolder before applying AppCompat's default night
 * mode, so the stored value and the icon stay in step. The consent row only works when AdUmp
 * allows ad requests, and initData starts consent observation for this activity.
 */
package com.lanlevio.document.reader.my.pdf.ui.setting

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.mone.AdUmp
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLanguageActivity
import databinding.ActivitySettingBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.cloud.MmkvHolder
import util.ClickUtil

class MyPDFSettingActivity : BaseActivity(), View.OnClickListener {

    override fun createViewBinding(): ViewBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        (binding as ActivitySettingBinding).apply {
            // The flag defaults to false, so with nothing stored the light icon is shown.
            val isNightMode = MmkvHolder.getBoolean("key_day_night_mode", false)
            themeIcon.setImageResource(if (isNightMode) R.drawable.ic_night_mode else R.drawable.ic_light_mode)
            backButton.setOnClickListener(this@MyPDFSettingActivity)
            languageLayout.setOnClickListener(this@MyPDFSettingActivity)
            themeLayout.setOnClickListener(this@MyPDFSettingActivity)
            feedbackLayout.setOnClickListener(this@MyPDFSettingActivity)
            aboutLayout.setOnClickListener(this@MyPDFSettingActivity)

            // The consent row and its divider are made visible and get a listener only when
            // canRequestAds is true at setup; otherwise they keep their layout visibility and stay
            // unclickable.
            if (AdUmp.canRequestAds) {
                dividerView.visibility = View.VISIBLE
                consentLayout.visibility = View.VISIBLE
                consentLayout.setOnClickListener(this@MyPDFSettingActivity)
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtil reports as too fast are dropped, so a double tap cannot open the
        // same screen twice.
        if (ClickUtil.isFastClick() || v == null) return
        (binding as ActivitySettingBinding).apply {
            when (v) {
                backButton -> finish()

                languageLayout -> {
                    MyPDFLanguageActivity.start(this@MyPDFSettingActivity, null, true)
                }

                feedbackLayout -> {
                    startActivity(Intent(this@MyPDFSettingActivity, MyPDFFeedbackActivity::class.java))
                }

                aboutLayout -> {
                    startActivity(Intent(this@MyPDFSettingActivity, MyPDFAboutActivity::class.java))
                }

                themeLayout -> {
                    // Inverts the stored flag, for example false becomes true, which gives the
                    // night icon and then MODE_NIGHT_YES.
                    val isNightMode =
                        !MmkvHolder.getBoolean("key_day_night_mode", false)
                    MmkvHolder.putBoolean("key_day_night_mode", isNightMode)
                    (binding as ActivitySettingBinding).themeIcon.setImageResource(if (isNightMode) R.drawable.ic_night_mode else R.drawable.ic_light_mode)
                    val changeMode = MmkvHolder.getBoolean("key_day_night_mode", false)
                    try {
                        val currentNightMode = AppCompatDelegate.getDefaultNightMode()
                        if (changeMode) {
                            // The mode is set only when it differs from the current default, so a
                            // value that already matches triggers no change.
                            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                            }
                        } else {
                            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                consentLayout -> {
                    setBusy(true)
                    // Hide the busy state after 3 seconds, once the activity is at least started
                    lifecycleScope.launch {
                        delay(3000)
                        withStarted {
                            setBusy(false)
                        }
                    }
                    // The dialog's callback is empty, so only the three-second timer above clears
                    // the busy state.
                    AdUmp.showConsentDialog(this@MyPDFSettingActivity, true) {
                    }
                }
            }
        }
    }

    override fun initData() {
        AdUmp.observeConsent(this@MyPDFSettingActivity)
    }
}
