package adcallbacks

/**
 * Callbacks of one ad show (full-screen, native or banner); the ad layer calls them on the main
 * thread with the scene the ad was shown for.
 */
abstract class AdCallback {
    /** The ad is on screen. */
    open fun onAdLoaded(unitId: String) {}

    /** No ad could be shown. */
    open fun onAdFailed(code: Int, error: ShowError, unitId: String) {}

    open fun onAdClicked(unitId: String, value: String) {}

    /** A full-screen ad was closed by the user. */
    open fun onAdDismissed() {}

    /** An inline (native or banner) ad was closed; the host may load the next one. */
    open fun onAdClosed() {}
}
