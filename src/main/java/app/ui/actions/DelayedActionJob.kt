/*
 * Waits the given time, then, only if the activity's lifecycle scope is active and it isn't
 * paused, allows and shows an interstitial.
 */
package app.ui.actions

import androidx.lifecycle.lifecycleScope
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun runDelayedAction(
    backgroundDurationMs: Long,
    activity: MainMyPDFActivity
) {
    delay(backgroundDurationMs)
    if (activity.lifecycleScope.isActive && !activity.isPaused) {
        activity.canShowAd = true
        activity.maybeShowInterstitial(true)
    }
}
