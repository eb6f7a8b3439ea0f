/*
 * Three ad positions built on BaseAdSource, one per Google Mobile Ads format: interstitial,
 * app-open and native. Each load turns the SDK's success or failure callback into one call of done
 * with the ad or null, and BaseAdSource fills its pool from that. The two full-screen shows attach
 * fullScreenCallback to the ad before showing it. That callback keeps AdRevenueManager.isShowing
 * set while the ad is up and forwards events with the scene to the AdCallback. The native show
 * draws the ad into a view of the host activity and reports it loaded at once.
 */
package adunit

import adcallbacks.AdCallback
import adcallbacks.ShowError
import ads.AdSourceType
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lanlevio.document.reader.my.pdf.R

/** A full-screen (interstitial) position, e.g. INTER_APP and open_screen_1. */
class AdPosition(name: String) : BaseAdSource<InterstitialAd>(name) {
    /**
     * INTERSTITIAL has ordinal 2, which LaunchAdManager.show maps to the scene open_screen_1.
     */
    override fun getType() = AdSourceType.INTERSTITIAL

    override fun load(context: Context, unitId: String, done: (InterstitialAd?) -> Unit) {
        // Each load builds a new empty request. The load error is dropped, so BaseAdSource only
        // sees null and reports NO_READY.
        InterstitialAd.load(context, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) = done(ad)
            override fun onAdFailedToLoad(error: LoadAdError) = done(null)
        })
    }

    override fun show(ad: InterstitialAd, activity: Activity, scene: String, callback: AdCallback) {
        // The callback is set before show so that the showed and dismissed events reach the ad
        // layer.
        ad.setFullScreenContentCallback(fullScreenCallback(scene, callback))
        ad.show(activity)
    }
}

/** The open_screen_2 position: an app-open ad. */
class OpenScreen2Source : BaseAdSource<AppOpenAd>("open_screen_2") {
    override fun getType() = AdSourceType.APP_OPEN

    override fun load(context: Context, unitId: String, done: (AppOpenAd?) -> Unit) {
        AppOpenAd.load(context, unitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) = done(ad)
            override fun onAdFailedToLoad(error: LoadAdError) = done(null)
        })
    }

    override fun show(ad: AppOpenAd, activity: Activity, scene: String, callback: AdCallback) {
        ad.setFullScreenContentCallback(fullScreenCallback(scene, callback))
        ad.show(activity)
    }
}

/** Forwards a full-screen ad's events to the ad layer's callback. */
internal fun BaseAdSource<*>.fullScreenCallback(scene: String, callback: AdCallback) = object : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        // Set only once the ad is actually on screen, not when show is called; it is cleared again
        // on dismiss.
        ads.AdRevenueManager.isShowing = true
        callback.onAdLoaded(scene)
    }

    // A click carries the scene and this position's name as its value.
    override fun onAdClicked() = callback.onAdClicked(scene, name)

    override fun onAdDismissedFullScreenContent() {
        ads.AdRevenueManager.isShowing = false
        callback.onAdDismissed()
    }

    // A failed show reports SHOW_ERROR with the SDK's error code and leaves isShowing as it was.
    override fun onAdFailedToShowFullScreenContent(error: AdError) =
        callback.onAdFailed(error.code, ShowError.SHOW_ERROR, scene)
}

/**
 * A native position (open_screen_3, NATIVE_APP). The loaded ad is shown in a Mitavio container by
 * [showInto]; full-screen it is hosted by MyPDFNativeAdOpenActivity / MyPDFNativeInterActivity.
 */
class NativeAdSource(name: String) : BaseAdSource<NativeAd>(name) {
    override fun getType() = AdSourceType.NATIVE

    /** Every native position is filled from NATIVE_APP's units. */
    override val placement get() = "NATIVE_APP"

    override fun load(context: Context, unitId: String, done: (NativeAd?) -> Unit) {
        // forNativeAd passes the loaded ad to done; a failure reaches done(null) through the ad
        // listener.
        AdLoader.Builder(context, unitId)
            .forNativeAd { done(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = done(null)
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Shows the loaded ad in the host activity's native_ad_frame (its content view when it has none). */
    override fun show(ad: NativeAd, activity: Activity, scene: String, callback: AdCallback) {
        val parent = activity.findViewById<android.view.ViewGroup>(R.id.native_ad_frame)
            ?: activity.findViewById(android.R.id.content)
        ads.SimpleNativeAdFactory(activity).createNativeView().show(parent, ad)
        // A native show reports loaded as soon as its view is attached and never sets isShowing.
        callback.onAdLoaded(scene)
    }
}
