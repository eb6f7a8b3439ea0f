package ads

import app.cloud.MmkvHolder

/** Picks between ad positions by value and paces full-screen ads. */
object AdRevenueManager {
    /** Why the open-screen ad loads: the user waits (Interact) or a background preload. */
    enum class TriggerType { Interact, Preload }

    /** Minimum time between two interstitials. */
    private const val COOLING_MS = 30_000L
    private const val BACK_PRELOAD_MS = 60_000L

    @JvmField
    var lastShownTime = 0L

    /** A full-screen ad is on screen. */
    @Volatile
    var isShowing = false

    /** Pending background preloads polled by PollAdCoroutine. */
    val taskQueue = TaskQueue()

    /** The pair with the higher value (the first on a tie or when the second is null). */
    fun pickBetter(first: Pair<adunit.BaseAdSource<*>, Double?>?, second: Pair<adunit.BaseAdSource<*>, Double?>?)
            : Pair<adunit.BaseAdSource<*>, Double?>? {
        if (first == null) return second
        if (second == null) return first
        return if ((second.second ?: -1.0) > (first.second ?: -1.0)) second else first
    }

    fun isCooling() = System.currentTimeMillis() - lastShownTime < COOLING_MS

    fun onInterstitialShown() {
        lastShownTime = System.currentTimeMillis()
    }

    fun isBackPreloadRecent() =
        System.currentTimeMillis() - MmkvHolder.getLong("key_back_preload_time", 0L) < BACK_PRELOAD_MS

    fun saveBackPreloadTime() = MmkvHolder.putLong(System.currentTimeMillis(), "key_back_preload_time")

    class TaskQueue {
        private var tasks = 0
        private var busy = false

        fun hasTask() = tasks > 0
        fun isBusy() = busy
        fun consume() {
            if (tasks > 0) tasks--
        }
    }
}
