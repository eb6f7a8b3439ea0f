package guard

import android.os.SystemClock

/** Drops a second dialog action that comes within 500 ms of the previous one (double tap). */
object ActionGuard {
    private var lastTime = 0L

    @JvmStatic
    fun shouldSkip(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val skip = lastTime != 0L && now - lastTime < 500L
        lastTime = now
        return skip
    }
}
