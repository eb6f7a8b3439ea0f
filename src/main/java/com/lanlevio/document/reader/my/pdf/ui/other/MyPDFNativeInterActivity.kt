package com.lanlevio.document.reader.my.pdf.ui.other

import adcallbacks.AdCallback
import adcore.AdSource

/** Native ad shown as an interstitial; the intent's "key_positionId" names the scene. */
class MyPDFNativeInterActivity : NativeAdHostActivity() {
    override var hostedAd by Companion::ad
    override var hostedListener by Companion::listener
    override val scene get() = intent.getStringExtra("key_positionId") ?: "INTER_APP"

    companion object {
        @JvmField
        var listener: AdCallback? = null

        @JvmField
        var ad: AdSource<*>? = null
    }
}
