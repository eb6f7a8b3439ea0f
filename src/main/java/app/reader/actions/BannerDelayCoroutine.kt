package app.reader.actions

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Waits the given delay, then reloads the banner if the host is still active and not paused. */
internal class BannerDelayCoroutine(
    private val delayMillis: Long,
    private val banner: ReaderBannerHost<*, *>,
) {
    suspend fun run() {
        delay(delayMillis)
        // Re-checked after the wait because the activity may have paused or its scope ended
        // meanwhile. canLoad is forced true so loadBanner's gate passes.
        if (banner.lifecycleScope.isActive && !banner.paused) {
            banner.canLoad = true
            ReaderBannerHost.startBannerLoad(banner, true)
        }
    }
}
