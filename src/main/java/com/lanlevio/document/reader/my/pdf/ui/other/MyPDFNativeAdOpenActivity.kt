/*
 * Hosts a native ad full screen: a subclass supplies the ad, its callback and the scene name, and
 * onCreate shows the ad or, with none ready, reports a failure and finishes. The concrete hosts
 * keep ad and callback in static companion fields that the caller fills before starting the
 * activity, and close() empties them.
 */
package com.lanlevio.document.reader.my.pdf.ui.other

import adcallbacks.AdCallback
import adcallbacks.ShowError
import adcore.AdSource
import ads.AdRevenueManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lanlevio.document.reader.my.pdf.R

/**
 * Full-screen host of a native ad: shows [ad] and reports closing to [listener] as a dismissal.
 * The launch ad uses MyPDFNativeAdOpenActivity, an interstitial MyPDFNativeInterActivity.
 */
abstract class NativeAdHostActivity : AppCompatActivity() {
    abstract var hostedAd: AdSource<*>?
    abstract var hostedListener: AdCallback?
    abstract val scene: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_ad)
        findViewById<View>(R.id.native_ad_close)!!.setOnClickListener { close() }
        val source = hostedAd
        // With no ad, the callback hears failure code 0 with NO_READY and is dropped before
        // finishing.
        if (source == null) {
            hostedListener?.onAdFailed(0, ShowError.NO_READY, scene)
            hostedListener = null
            finish()
            return
        }
        AdRevenueManager.isShowing = true
        source.showAd(this, scene, hostedListener ?: object : AdCallback() {})
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = close()

    private fun close() {
        // Guards against a second close from both a tap and a back press, so the dismissal is
        // reported once.
        if (isFinishing) return
        finish()
        AdRevenueManager.isShowing = false
        val listener = hostedListener
        // Both slots are cleared before onAdDismissed, so a new ad stored by that callback is not
        // wiped afterwards.
        hostedListener = null
        hostedAd = null
        listener?.onAdDismissed()
    }
}

class MyPDFNativeAdOpenActivity : NativeAdHostActivity() {
    /**
     * Delegating to the companion fields makes these a single static slot per class, shared by
     * every instance of this activity.
     */
    override var hostedAd by Companion::ad
    override var hostedListener by Companion::listener
    override val scene get() = "open_screen_3"

    companion object {
        @JvmField
        var listener: AdCallback? = null

        @JvmField
        var ad: AdSource<*>? = null
    }
}
