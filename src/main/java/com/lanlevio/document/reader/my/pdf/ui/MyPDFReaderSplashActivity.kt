/*
 * Splash screen that fades in its icon and titles, records the first launch time, reports how the
 * app was launched and counts boots. Each creation and each new intent classifies the intent, then
 * starts the splash startup routine in the lifecycle scope. A companion flag marks the splash as
 * showing from base-context attachment until finish or onDestroy. Back presses are ignored.
 */
package com.lanlevio.document.reader.my.pdf.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.datastore.preferences.protobuf.h1_2
import androidx.lifecycle.lifecycleScope
import app.binding.ListItemBinding
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import app.favorite.Arithmetic
import app.base.BaseActivity
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.widget.QuickEntranceWidget
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import storage.MmkvInitializer

class MyPDFReaderSplashActivity : BaseActivity<ListItemBinding>() {

    companion object {
        /**
         * True from attachBaseContext until finish or onDestroy of this activity.
         */
        @JvmField
        var splashVisible = false

        @JvmStatic
        fun fadeInView(v: View) {
            // Animates alpha to 1 over 350 ms after a 200 ms delay, so each view is fully opaque
            // 550 ms after the call.
            v.animate().alpha(1f).setDuration(350).setStartDelay(200).start()
        }
    }

    override fun createBinding() = ListItemBinding.bind(layoutInflater.inflate(R.layout.activity_splash, null))

    override fun isFullScreen() = true

    override fun isLightStatusBar() = true

    override fun initData() {
        // Only the first launch stores the time, because later launches find the key and keep it.
        if (!MmkvHolder.containsKey("key_app_start_time")) {
            MmkvHolder.putLong(System.currentTimeMillis(), "key_app_start_time")
        }
    }

    override fun setupViews() {
        with(requireBinding()) {
            fadeInView(iconView)
            fadeInView(titleText)
            fadeInView(subtitleText)
        }
    }

    override fun attachBaseContext(base: Context) {
        // Set before super, so the flag is already true for the rest of creation.
        splashVisible = true
        super.attachBaseContext(base)
    }
    override fun finish() {
        super.finish()
        splashVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleLaunchIntent(intent)
        lifecycleScope.launch { runSplashStartup(this@MyPDFReaderSplashActivity) }
    }

    override fun onDestroy() {
        super.onDestroy()
        splashVisible = false
    }

    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.navigationBarColor = Color.TRANSPARENT
        actionBar?.hide()
    }

    /**
     * An empty override without super keeps Back from leaving the splash.
     */
    override fun onBackPressed() {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is replaced first, because the launcher check in handleLaunchIntent reads
        // this.intent rather than its parameter.
        setIntent(intent)
        handleLaunchIntent(intent)
        // Startup runs again here because the existing activity receives the intent instead of a
        // new one being created.
        lifecycleScope.launch { runSplashStartup(this@MyPDFReaderSplashActivity) }
    }

    fun handleLaunchIntent(intent: Intent?) {
        val from = intent?.getStringExtra("from")
        // Branches are tried in order. A non-empty from extra reports notify. Next, a launcher
        // MAIN intent reports desktop. Then a widget action or a data URI reports its type.
        // Anything else reports nothing.
        when {
            !from.isNullOrEmpty() -> {
                // An unmatched from value still reports the notify event but skips the label call.
                Arithmetic.values().firstOrNull { it.fromKey == from }?.label?.let {
                    h1_2.e("x46b", it)
                }
                EventReporter.reportEvent("launch_app", "notify")
            }

            this.intent.let {
                it != null && it.hasCategory("android.intent.category.LAUNCHER") && it.action == "android.intent.action.MAIN"
            } -> {
                EventReporter.reportEvent("launch_app", "desktop")
            }

            intent != null -> {
                val type = when {
                    QuickEntranceWidget.IntentExtras.isQuickTargetAction(intent) -> "widget"
                    intent.data != null -> "default"
                    else -> ""
                }
                if (type.isNotEmpty()) EventReporter.reportEvent("launch_app", type)
            }
        }
        // The boot count rises only after the main route has been marked ended. With its default
        // of 1, the first counted boot stores 2.
        var routeEnded = false
        if (!TextUtils.isEmpty("key_main_route_end")) {
            try {
                // lazily create the default MMKV instance
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.ensureInitialized()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                val mmkv = MmkvHolder.mmkv
                if (mmkv != null) {
                    // A missing key or a storage error leaves routeEnded false, so no count is
                    // added.
                    routeEnded = mmkv.decodeBool("key_main_route_end", false)
                }
            } catch (e: Throwable) {
                // storage failures are ignored
            }
        }
        if (routeEnded) {
            val count = MmkvHolder.getInt("key_boot_count", 1)
            MmkvHolder.putInt(count + 1, "key_boot_count")
        }
    }
}
