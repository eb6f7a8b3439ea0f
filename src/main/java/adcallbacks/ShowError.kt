package adcallbacks

/**
 * Outcome of an ad load or show, sent to AdEventListener.onAdEvent and AdCallback.onAdFailed.
 * EventReporter.AdListener2 reports the failure reason by ordinal: NO_READY (1) is "ad_null".
 */
enum class ShowError {
    SUCCESS,
    /** No ad was loaded for the request. */
    NO_READY,
    /** Showing the ad threw. */
    SHOW_ERROR,
}
