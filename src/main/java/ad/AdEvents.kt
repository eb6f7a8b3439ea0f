package ad

import androidx.datastore.preferences.protobuf.h1_2

/** Analytics event names per ad type (1 open screen, 2 native, 3 banner, 6 interstitial). */
object RevokeAccessListener {
    fun typeName(adType: Int) = when (adType) {
        1 -> "open"
        2 -> "native"
        3 -> "banner"
        6 -> "inter"
        else -> "other"
    }

    @JvmStatic
    fun loadEventName(adType: Int) = "ad_${typeName(adType)}_load"

    @JvmStatic
    fun clickEventName(adType: Int) = "ad_${typeName(adType)}_click"
}

/** Logs that an ad of [adType] is about to be shown for [scene]. */
fun log(adType: Int, scene: String) {
    h1_2.e("ad_${RevokeAccessListener.typeName(adType)}_show", scene)
}
