/*
 * Waits 4 s and tries a cached launch ad, then waits 8 s more and, unless one was shown, finishes
 * with the best ready ad or null.
 */
package ads

import kotlinx.coroutines.delay

object DelayedStageCoroutine {
    suspend fun run() {

        delay(4000L)
        LaunchAdManager.tryShowAd("Stage2 Start")

        // 等待完成：如果已显示则退出，否则以当前就绪的最优广告结束加载
        delay(8000L)
        if (LaunchAdManager.isShown) return
        LaunchAdManager.finishLoading(LaunchAdManager.selectReadyAd(), false)
    }
}
