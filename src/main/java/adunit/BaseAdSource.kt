package adunit

import adcallbacks.AdCallback
import adcallbacks.ShowError
import adcore.AdEventListener
import adcore.AdSource
import admanager.AdManager
import android.app.Activity
import android.content.Context
import app.cloud.EventReporter
import app.ads.ConfigStore
import com.lanlevio.document.reader.my.pdf.App

/** The loaded ad of a position. */
class AdPool<T> {
    @Volatile
    var ad: T? = null

    /** The position's loaded ad as a showable source, or null. */
    fun getCurrentAd(): AdSource<*>? = current

    internal var current: AdSource<*>? = null
}

/**
 * One ad position (placement): loads an ad of its format from the placement's best unit, keeps it in
 * [pool] and shows it once. Its [value] is the unit's value while an ad is loaded, else -1.0.
 */
abstract class BaseAdSource<T>(val name: String) : AdSource<T>() {
    val pool = AdPool<T>()

    /** The placement whose units fill this position. */
    open val placement: String get() = name
    private var unitValue = -1.0

    @Volatile
    private var loading = false
    private var listener: AdEventListener? = null

    /** The unit the loaded ad came from. */
    var unitId = ""

    protected abstract fun load(context: Context, unitId: String, done: (T?) -> Unit)
    protected abstract fun show(ad: T, activity: Activity, scene: String, callback: AdCallback)

    /** Starts loading unless an ad is loaded or loading; [listener] hears the outcome (at once if cached and [interact]). */
    fun register(interact: Boolean, listener: AdEventListener) {
        this.listener = listener
        if (pool.ad != null) {
            if (interact) listener.onAdEvent(ShowError.SUCCESS)
            return
        }
        if (loading) return
        val unit = AdManager.unitFor(placement)
        if (unit == null) {
            listener.onAdEvent(ShowError.NO_READY)
            return
        }
        loading = true
        unitId = unit.id
        load(App.instance(), unit.id) { ad ->
            loading = false
            pool.ad = ad
            if (ad != null) {
                unitValue = unit.value.toDouble()
                pool.current = this
            }
            this.listener?.onAdEvent(if (ad != null) ShowError.SUCCESS else ShowError.NO_READY)
        }
    }

    fun value(): Double = if (pool.ad != null) unitValue else -1.0

    fun cachedAd(): AdSource<*>? = pool.getCurrentAd()

    fun isReady() = pool.ad != null

    fun isLoading() = loading

    /** A show was asked for while nothing was loaded: reports it and loads again. */
    fun recordFail(token: String) {
        EventReporter.reportEvent(ConfigStore.toKey(token), "not_ready")
        listener?.let { register(false, it) }
    }

    override fun isLoaded() = pool.ad != null

    override fun showAd(activity: Activity, scene: String, callback: AdCallback) {
        val ad = pool.ad
        if (ad == null) {
            callback.onAdFailed(0, ShowError.NO_READY, scene)
            return
        }
        // An ad is shown once.
        pool.ad = null
        pool.current = null
        show(ad, activity, scene, callback)
    }

    companion object {
        /** Ads are on: the user is not premium. */
        @JvmStatic
        fun isEnabled() = adstate.AdState.enabled
    }
}
