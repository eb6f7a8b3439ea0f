package openad

import ads.AdRevenueManager

/** Paces the launch ad: none within a minute of the last one (e.g. a quick return from the background). */
object AdFrequencyControl {
    private const val COOLING_MS = 60_000L
    private var lastShown = 0L

    fun markShown() {
        lastShown = System.currentTimeMillis()
    }

    fun isCooling() = System.currentTimeMillis() - lastShown < COOLING_MS

    /** The launch screen is done: a launch ad just shown also holds back the next interstitial. */
    fun release() {
        AdRevenueManager.lastShownTime = maxOf(AdRevenueManager.lastShownTime, lastShown)
    }
}
