package ads

import adcallbacks.AdCallback
import adcallbacks.ShowError
import admanager.AdManager
import android.app.Activity
import android.view.ViewGroup
import provider.AdSlot

/** Banners: a BANNER_APP ad drawn as a compact native view (NativeAdViewFactoryImpl) in the host's container. */
object BannerAdShower {
    /**
     * Shows a banner for [scene] in [container]; null when [canCreateAd] is false, ads are off or
     * nothing filled (the callback hears which).
     */
    @JvmStatic
    fun show(activity: Activity, container: ViewGroup, scene: String, canCreateAd: Boolean, callback: AdCallback): AdSlot? {
        if (!canCreateAd || activity.isFinishing) return null
        val unit = AdManager.unitFor("BANNER_APP")
        if (unit == null) {
            callback.onAdFailed(0, ShowError.NO_READY, scene)
            return null
        }
        val handle = NativeAdViewFactoryImpl(activity).createNativeView().show(container, unit.id)
        if (handle == null) {
            callback.onAdFailed(0, ShowError.NO_READY, scene)
            return null
        }
        callback.onAdLoaded(scene)
        return AdSlot(handle)
    }
}

/** The banner's view factory. */
typealias NativeAdViewFactoryImpl = SimpleNativeAdFactory

/** The interstitial manager under its other name. */
typealias InterstitialAdManager = InterstitialAdManager2
