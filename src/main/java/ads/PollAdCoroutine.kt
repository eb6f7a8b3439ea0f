/*
 * Triggers launch-ad loading on the main thread while AdRevenueManager's task queue has tasks,
 * skipping the load when a back preload happened recently.
 */
package ads

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.delay
import java.util.Calendar

class PollAdCoroutine(private val repeat: Boolean, private val delayMs: Long, private val showType: AdRevenueManager.TriggerType) {
    suspend fun run() {
        // With repeat, every pass, including the first, is preceded by the delay, and each load
        // saves the preload time; without repeat, the delay follows each pass.
        if (repeat) delay(delayMs)
        while (true) {
            val taskQueue = AdRevenueManager.taskQueue
            if (!taskQueue.hasTask()) {
                if (!taskQueue.isBusy()) {
                    taskQueue.consume()
                    if (8 <= Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                    }
                }
                // The loop ends once no task remains; an idle queue is consumed first.
                return
            }
            val isRecent = AdRevenueManager.isBackPreloadRecent()
            if (!isRecent) {
                Handler(Looper.getMainLooper()).post { LaunchAdManager.loadAd(showType) }
                /**保存 */
                if (repeat) {
                    AdRevenueManager.saveBackPreloadTime()
                }
            }
            if (!repeat) delay(delayMs)
            if (repeat) delay(delayMs)
        }
    }
}
