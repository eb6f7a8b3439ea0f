package adcore

import adcallbacks.AdCallback
import adcallbacks.ShowError
import android.app.Activity
import ads.AdSourceType

/** Something that can show an ad of one format. */
abstract class AdSource<T> {
    abstract fun getType(): AdSourceType

    /** Called with the scene right before [showAd]. */
    open fun prepare(scene: String) {}

    abstract fun showAd(activity: Activity, scene: String, callback: AdCallback)

    abstract fun isLoaded(): Boolean
}

/** Told of each finished load of a position (SUCCESS or NO_READY). */
fun interface AdEventListener {
    fun onAdEvent(event: ShowError)
}
