/*
 * Chooses and shows an interstitial by picking the higher-valued of the INTER_APP position and the
 * shared native slot through AdRevenueManager.pickBetter. loadAds registers both positions with
 * their listeners. showInterstitial checks premium state and the revenue cool-down first. It then
 * either launches MyPDFNativeInterActivity for a native winner or calls showAd directly, with one
 * listener object reporting load, failure and dismissal back. Each shown ad stores its time in
 * MMKV, which isF2Recorded later reads.
 */
package ads

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.ads.ConfigStore
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import app.coroutines.PurchaseState
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFNativeInterActivity
import com.tencent.mmkv.MMKV
import ad.log
import storage.MmkvInitializer
import adcore.AdEventListener
import adcore.AdSource
import adcallbacks.ShowError
import adunit.AdPosition
import adunit.BaseAdSource
import trigger.SceneTrigger

/**
 * Also acts as the event listener registered for INTER_APP; its onAdEvent ignores every event.
 */
object InterstitialAdManager2 : AdEventListener {
    @Volatile
    var currentAd: AdSource<*>? = null

    val interAppPosition = AdPosition("INTER_APP")

    /**
     * Returns whichever pair pickBetter judges better, or null if pickBetter gives null;
     * showInterstitial treats a value above -1.0 as ready. The scene only chooses between the two
     * ways of building the native pair.
     */
    fun selectBestAd(pangle_scene_i: String): Pair<BaseAdSource<*>, Double?>? {
        val bestAd = AdRevenueManager.pickBetter(Pair(
            interAppPosition,
            interAppPosition.value()
        ), if (pangle_scene_i == "open_file_2") {
            Pair(
                AdShower.nativeType,
                AdShower.nativeType.value()
            )
        } else {
            AdShower.nativeType?.let { Pair(it, it.value()) }
        })
        return bestAd
    }

    // 是否保存过上次展示插屏的时间
    @JvmStatic
    fun isF2Recorded(): Boolean {
        // Reads the stored last-show time, lazily creating the shared MMKV instance under a lock
        // on MmkvInitializer with a second null check so only one thread initializes it; a missing
        // key or any thrown error yields 0.
        val lastShowTime: Long = if (!TextUtils.isEmpty("f2_y3SstF")) {
            try {
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.init()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                MmkvHolder.mmkv?.decodeLong("f2_y3SstF", 0L) ?: 0L
            } catch (th: Throwable) {
                0L
            }
        } else {
            0L
        }
        // Any positive timestamp counts as recorded, e.g. 0 (never written) gives false.
        return lastShowTime > 0L
    }

    /**
     * Registers INTER_APP with this manager and the native slot with AdShower as their listeners.
     */
    fun loadAds() {
        interAppPosition.register(true, this)
        AdShower.nativeType.register(true, AdShower)
    }

    /**
     * Returns true when an ad went to a show path, null when nothing was ready, and false when the
     * user is premium, ads are cooling down or showing threw. loadFailCallback runs on premium,
     * cooling, failure and dismissal, so callers can use it to continue their flow.
     */
    fun showInterstitial(
        activity: Activity,
        pangle_scene_i: String,
        adPositionId: String,
        eventToken: String,
        silent: Boolean,
        loadFailCallback: (() -> Unit)?
    ): Boolean? {
        val bannerAvailable = !PurchaseState.isPremium
        val interEnabled = !PurchaseState.isPremium
        if (bannerAvailable && interEnabled) {
            // During cool-down no ad is attempted, and "cooling" is reported under the key built
            // from eventToken.
            if (AdRevenueManager.isCooling()) {
                EventReporter.reportEvent(ConfigStore.toKey(eventToken), "cooling")
                loadFailCallback?.invoke()
                return false
            } else {
                // One listener serves both show paths; it is also invoked directly below for the
                // not-ready and exception cases.
                val setter = object : EventReporter.AdListener2(6) {
                    override fun onAdLoaded(event: String) {
                        // For a listed scene and a non-premium user, a stored flag of 0 (also the
                        // default when it is unset or unreadable) re-arms SceneTrigger by marking
                        // it triggered and not consumed.
                        if (SceneTrigger.scenes.contains(event)) {
                            if (!PurchaseState.isPremium) {
                                val savedState: Int = if (!TextUtils.isEmpty("mDtt3zzU")) {
                                    try {
                                        if (MmkvHolder.mmkv == null) {
                                            synchronized(MmkvInitializer::class.java) {
                                                if (MmkvHolder.mmkv == null) {
                                                    MmkvInitializer.init()
                                                    MmkvHolder.mmkv = MMKV.defaultMMKV()
                                                }
                                            }
                                        }
                                        MmkvHolder.mmkv?.decodeInt("mDtt3zzU", 0) ?: 0
                                    } catch (th: Throwable) {
                                        0
                                    }
                                } else {
                                    0
                                }
                                if (savedState == 0) {
                                    SceneTrigger.consumed = false
                                    SceneTrigger.triggered = true
                                }
                            }
                        }
                        // Records the show with the revenue manager, then stores the current time
                        // under the key that isF2Recorded reads.
                        AdRevenueManager.onInterstitialShown()
                        // 记录本次展示时间
                        val currentTimeMillis = System.currentTimeMillis()
                        if (!TextUtils.isEmpty("f2_y3SstF")) {
                            try {
                                if (MmkvHolder.mmkv == null) {
                                    synchronized(MmkvInitializer::class.java) {
                                        if (MmkvHolder.mmkv == null) {
                                            MmkvInitializer.init()
                                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                                        }
                                    }
                                }
                                MmkvHolder.mmkv?.encode("f2_y3SstF", currentTimeMillis)
                            } catch (th: Throwable) {
                            }
                        }
                        // Called last so the base listener runs after the trigger state and show
                        // time are updated.
                        super.onAdLoaded(event)
                    }

                    override fun onAdFailed(result: Int, e: ShowError, adSceneId: String) {
                        super.onAdFailed(result, e, adSceneId)
                        // The caller's callback runs after the base handling of the failure.
                        loadFailCallback?.invoke()
                    }

                    // Dismissal does not call super and reuses the failure callback, so callers
                    // continue the same way after a shown ad is closed.
                    override fun onAdDismissed() {
                        loadFailCallback?.invoke()
                    }
                }

                // If pickBetter returns null or a null value, the !! throws, and the catch reports
                // SHOW_ERROR and returns false.
                return try {
                    val best = selectBestAd(adPositionId)
                    var finishFlag: Boolean?
                    if (best!!.second!! > -1.0) {
                        finishFlag = true
                        val ad = best.first as AdSource<*>

                        // 最优广告是Native类型的情况单独特殊处理
                        if (ad.getType() == AdSourceType.NATIVE) {
                            // A native winner is shown in its own activity; the ad and listener go
                            // through static fields, and only the position id travels in the
                            // Intent.
                            currentAd = ad
                            log(6, adPositionId)
                            ad.prepare(pangle_scene_i)
                            // 展示native广告
                            MyPDFNativeInterActivity.listener = setter
                            MyPDFNativeInterActivity.ad = ad
                            activity.startActivity(
                                Intent(activity, MyPDFNativeInterActivity::class.java)
                                    .putExtra(
                                        "key_positionId",
                                        adPositionId
                                    )
                            )
                        } else {
                            log(6, pangle_scene_i)
                            ad.prepare(pangle_scene_i)
                            ad.showAd(activity, pangle_scene_i, setter)
                        }
                    } else {
                        // In silent mode a not-ready result is not logged, not recorded as a
                        // failure and not sent to the listener, so loadFailCallback is not called
                        // either.
                        if (!silent) {
                            log(
                                6,
                                "ad_" + eventToken + "_error"
                            )
                            interAppPosition.recordFail(eventToken)
                            setter.onAdFailed(
                                0,
                                ShowError.NO_READY,
                                eventToken
                            )
                        }
                        finishFlag = null
                    }
                    finishFlag
                } catch (th: Throwable) {
                    th.printStackTrace()
                    setter.onAdFailed(0, ShowError.SHOW_ERROR, eventToken)
                    false
                }
            }
        } else {
            // Premium users get no ad; the callback still runs so the caller proceeds.
            loadFailCallback?.invoke()
            return false
        }
    }

    fun showInterstitialSimple(
        activity: Activity,
        pangle_scene_i: String,
        adPositionId: String,
        eventToken: String,
        loadFailCallback: (() -> Unit)?
    ) {
        // Non-silent shortcut that discards the result.
        showInterstitial(activity, pangle_scene_i, adPositionId, eventToken, false, loadFailCallback)
    }

    override fun onAdEvent(event: ShowError) {
    }
}
