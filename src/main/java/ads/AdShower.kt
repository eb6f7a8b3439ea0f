package ads

import adcallbacks.AdCallback
import adcallbacks.ShowError
import adcore.AdEventListener
import admanager.AdManager
import adunit.NativeAdSource
import adview.NativeAdContainer
import android.app.Activity
import android.view.ViewGroup
import df.NativeAdHandle

/** Native ads in screens and lists (Mitavio container), and the NATIVE_APP position. */
object AdShower : AdEventListener {
    val nativeType = NativeAdSource("NATIVE_APP")

    /** Builds the native ad view (with its asset views registered) for one show. */
    fun interface NativeViewFactory {
        fun createNativeView(): NativeAdContainer
    }

    /**
     * Shows a native ad for [scene] in [container] through [factory]'s view; null when ads are off or
     * nothing filled (the callback hears which).
     */
    @JvmStatic
    fun showNative(
        activity: Activity,
        container: ViewGroup,
        factory: NativeViewFactory,
        scene: String,
        autoShow: Boolean,
        callback: AdCallback
    ): NativeAdHandle? {
        if (activity.isFinishing) return null
        val unit = AdManager.unitFor(nativeType.placement) ?: run {
            callback.onAdFailed(0, ShowError.NO_READY, scene)
            return null
        }
        val handle = factory.createNativeView().show(container, unit.id)
        if (handle == null) {
            callback.onAdFailed(0, ShowError.NO_READY, scene)
            // A failed automatic show keeps a native ad loading for the next one.
            if (autoShow) nativeType.register(false, this)
        } else {
            callback.onAdLoaded(scene)
        }
        return handle
    }

    override fun onAdEvent(event: ShowError) {
    }
}
