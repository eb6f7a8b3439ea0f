/*
 * Drives the launch-screen ad. loadAd registers three open-screen positions, their load events
 * flow into onAdEvent, and finishLoading ends the wait by setting isShown and posting the chosen
 * ad, or null, to resultLiveData. onAdEvent times its stages from loadStartTime: within 4 s it
 * finishes only once both open_screen_2 and open_screen_1 are loaded, and from 4 s to 12 s a
 * cached ad in either of them ends the wait. DelayedStageCoroutine closes the wait at 12 s.
 * isShown blocks later attempts until an Interact loadAd clears it, and show then displays the
 * posted ad.
 */
package ads

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.ads.ConfigStore
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFNativeAdOpenActivity
import com.tencent.mmkv.MMKV
import adunit.AdPosition
import adunit.NativeAdSource
import adunit.OpenScreen2Source
import kotlinx.coroutines.Job
import storage.MmkvInitializer
import ad.log
import adcore.AdEventListener
import adcore.AdSource
import adcallbacks.AdCallback
import adcallbacks.ShowError
import kotlinx.coroutines.delay
import java.text.DecimalFormat

object LaunchAdManager : AdEventListener {

    val format = DecimalFormat("#0.000")

    val openScreen2Position: OpenScreen2Source = OpenScreen2Source()
    val openScreen1Position = AdPosition("open_screen_1")
    val openScreen3Position = NativeAdSource("open_screen_3")
    var resultLiveData: MutableLiveData<AdSource<*>?>? = null
    var loadStartTime = 0L
    var retryCount = 0
    var loadJob: Job? = null

    /** Logs a failed open-screen show. */
    object eventTracker {
        fun track(scene: String) = log(1, "ad_" + scene + "_error")
    }

    // 是否开始加载
    var isActive = false

    @Volatile
    var pendingAd: AdSource<*>? = null

    // 启动广告加载时间（秒）
    @Volatile
    var loadTimeMs = 0

    // 标记是否已显示
    var isShown = false
    /**
     * finishLoading cancels and clears timeoutJob; stage2Job is cancelled whenever an ad is picked
     * early.
     */
    var timeoutJob: Job? = null
    var stage2Job: Job? = null

    /**
     * Picks between open_screen_1 and open_screen_3, then weighs the winner against open_screen_2;
     * a winning value above -1.0 counts as ready, otherwise the result is null. If pickBetter
     * returns null, the !! throws to the caller.
     */
    fun selectReadyAd(): AdSource<*>? {
        val pair1 = AdRevenueManager.pickBetter(
            Pair(openScreen1Position, openScreen1Position.value()),
            Pair(openScreen3Position, openScreen3Position.value()),
        )
        val pair2 = AdRevenueManager.pickBetter(
            pair1,
            Pair(openScreen2Position, openScreen2Position.value()),
        )
        val isReady = pair2!!.second!! > -1.0
        return if (isReady) pair2.first as AdSource<*> else null
    }

    // 有缓存广告时选出最优广告并结束加载
    fun tryShowAd(txt: String) {
        // Once the wait has ended, no later ad replaces the chosen one.
        if (isShown) return

        // Only a cached ad in open_screen_2 or open_screen_1 starts a pick; open_screen_3 alone
        // does not, though it can still win selectReadyAd.
        if (openScreen2Position.cachedAd() != null ||
            openScreen1Position.cachedAd() != null
        ) {
            val ad2 = selectReadyAd()
            // pendingAd is updated even to null, and a null pick leaves the wait running.
            pendingAd = ad2  // 保存诸多广告出价最高者
            ad2 ?: return
            // Cancelling stage 2 stops its 12 s fallback from finishing a second time.
            stage2Job?.cancel()
            finishLoading(ad2, false)
        }
    }

    /** Ads are on (not premium). */
    fun isEnabled() = adunit.BaseAdSource.isEnabled()

    /** Counts the seconds waited (LoadMeasureCoroutine). */
    suspend fun watchLoading() = LoadMeasureCoroutine.run()

    /** The 4 s and 12 s stages (DelayedStageCoroutine). */
    suspend fun awaitTimeout() = DelayedStageCoroutine.run()

    /**
     * The Interact type starts a fresh launch wait: it arms event handling, swaps in the LiveData
     * and clears the shown flag and pending ad. Other types only register open_screen_2, with
     * false as the first argument, and leave the wait state as it is.
     */
    fun loadAd(
        type: AdRevenueManager.TriggerType = AdRevenueManager.TriggerType.Interact,
        liveData: MutableLiveData<AdSource<*>?>? = null
    ) {
        val isInteract = type == AdRevenueManager.TriggerType.Interact
        if (isInteract) {
            isActive = true
            resultLiveData = liveData
            isShown = false
            pendingAd = null
        }

        // 批量启动广告加载
        openScreen2Position.register(false, this)
        if (isInteract) {
            openScreen1Position.register(isInteract, this)
            openScreen3Position.register(isInteract, this)
        }
    }

    /**
     * Ends the wait; isTimeout true skips the load-time report, and the stored seconds key is
     * removed either way.
     */
    fun finishLoading(readyAd: AdSource<*>?, isTimeout: Boolean) {

        // Set first so onAdEvent's stage 2 and tryShowAd ignore anything that arrives afterwards.
        isShown = true
        // postValue allows calls off the main thread; the observer receives null when nothing was
        // ready.
        resultLiveData?.postValue(readyAd)
        timeoutJob?.cancel()
        timeoutJob = null

        // 记录加载耗时
        if (!isTimeout) {
            EventReporter.reportEvent("lanch_load_time", loadTimeMs.toString())
        }
        if (!TextUtils.isEmpty("key_open_load_measure")) {
            try {
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.init()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                MmkvHolder.mmkv?.removeValueForKey("key_open_load_measure")
            } catch (th: Throwable) {
            }
        }
    }

    // 显示启动页广告
    fun show(activity: Activity, result: AdSource<*>, cb: AdCallback): Boolean {
        // The scene name follows the ad type's enum ordinal, e.g. ordinal 2 gives open_screen_1; a
        // null type or any other ordinal gives open_screen_error.
        val pangleScene =
            when (result.getType()?.ordinal) {
                1 -> "open_screen_2"
                2 -> "open_screen_1"
                3 -> "open_screen_3"
                else -> "open_screen_error"
            }

        // A local result flag, separate from the object's isShown; it turns false only when
        // showing throws.
        var isShown = true
        log(1, pangleScene)
        result.prepare("open_screen")
        try {
            // A native ad is shown in a dedicated activity that gets the ad and callback through
            // static fields, which are set before the activity starts.
            if (result.getType() == AdSourceType.NATIVE) {
                // 启动页中，Native的接口 （填充页）
                MyPDFNativeAdOpenActivity.listener = cb
                MyPDFNativeAdOpenActivity.ad = result
                activity.startActivity(
                    Intent(activity, MyPDFNativeAdOpenActivity::class.java)
                )
            } else {
                result.showAd(activity, pangleScene, cb)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            // Failures for an unknown type are reported under a fixed launch-screen event instead
            // of the scene key.
            if (pangleScene != "open_screen_error") {
                EventReporter.reportEvent(
                    ConfigStore.toKey(pangleScene), "other"
                )
            } else {
                EventReporter.reportEvent(
                    "ad_launch_screen_show", "other"
                )
            }
            isShown = false
        }
        return isShown
    }

    // 实现AdEventListener接口方法
    override fun onAdEvent(event: ShowError) {

        // Events are ignored until an Interact loadAd has armed the wait.
        if (!isActive) return

        // 已显示/结束，不处理
        if (isShown) return

        // 所有广告位均未就绪时结束加载 (once none is still loading)
        if (!isAnyReady() && !isAnyLoading()) {
            // With nothing ready and nothing still loading, the wait ends with null as a timeout.
            finishLoading(null, true)
        }

        // Elapsed wait in ms: e.g. 3500 falls in stage 1; 6000 gives 2000, inside 1..8000, so
        // stage 2; 12500 gives 8500, outside both, so the event is dropped.
        val loadTimeDuration = System.currentTimeMillis() - loadStartTime

        when (event) {
            ShowError.SUCCESS -> {
                var ready: AdSource<*>? = null
                // 第一阶段：4s内，检查并行广告是否需要立即显示
                if (loadTimeDuration <= 4000L) {

                    // Stage 1 finishes only when both open_screen_2 and open_screen_1 hold a
                    // loaded current ad; a missing ad counts as not loaded.
                    if ((openScreen2Position.pool.getCurrentAd()?.isLoaded() ?: false)
                        && (openScreen1Position.pool.getCurrentAd()?.isLoaded() ?: false)
                    ) {
                        stage2Job?.cancel()
                        ready = selectReadyAd()
                        ready?.let {
                            pendingAd = it
                        }
                    }

                    ready?.let { finishLoading(it, false) }
                } else if (loadTimeDuration - 4000L in 1L..8000L) {
                    // 第二阶段：4-12s 串行广告就绪时尝试显示
                    tryShowAd("loadCompleted [In Stage2]")
                }
            }

            else -> {}
        }
    }

    /**
     * These two checks decide the all-failed exit in onAdEvent: each is true if any one of the
     * three positions is ready, or is loading.
     */
    fun isAnyReady() = openScreen2Position.isReady() || openScreen1Position.isReady() || openScreen3Position.isReady()

    fun isAnyLoading() = openScreen2Position.isLoading() || openScreen1Position.isLoading() || openScreen3Position.isLoading()

}
