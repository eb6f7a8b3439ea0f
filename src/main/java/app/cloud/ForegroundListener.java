/*
 * Lifecycle listener that updates shared ad state as the app moves between foreground and
 * background. On leaving, it sets the background flag and refreshes every ready ad in the banner,
 * interstitial, native, splash and reward caches. It then starts AdRevenueManager's auto task if
 * that lock is held. On returning, it clears the flag and may report the last ad error. It then
 * resets the background timestamp and releases the ready ads in the same five caches. Finally it
 * removes the stored back-preload time and posts a delayed task for the activity.
 */
package app.cloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.widget.q1_2;

import com.google.gson.k_2;
import com.tencent.mmkv.MMKV;

import adcache.AdState;
import adcache.BannerAdCache;
import adcache.InterstitialAdCache;
import adcache.NativeAdCache;
import adcache.RewardAdCache;
import adcache.SplashAdCache;
import adcache.ToponBidAd;
import aderrors.AdErrorInfo;
import adreports.AdErrorListener;
import ads.AdRevenueManager;
import lifecycle.LifecycleListener;
import storage.MmkvInitializer;

import java.util.Map;

import kotlin.Unit;

public final class ForegroundListener implements LifecycleListener {
    @Override 
    public final void onForeground(Activity activity) {
        AdRevenueManager manager = AdRevenueManager.instance;
        AdState.inBackground = false;
        // When backgroundTime is 0, this difference is the full current time, so no error record
        // is sent unless a timestamp was set.
        long backgroundDuration = System.currentTimeMillis() - AdState.backgroundTime;
        // An ad error shortly before leaving the app is reported as an error click.
        if (backgroundDuration < 5000L) {
            AdErrorInfo errorInfo = AdState.lastErrorInfo;
            if (errorInfo != null) {
                long timestamp = System.currentTimeMillis();
                String placement = AdState.lastErrorUnitId;
                String adId = errorInfo.adId;
                int adType = errorInfo.adType;
                k_2 json = new k_2();
                json.l("ueih", "ad_error_click");
                json.j(timestamp, "timestamp");
                json.l("q3dr", placement);
                json.j(errorInfo.firstValue, "dkgb");
                json.j(errorInfo.secondValue, "lfx6");
                int errorCode = errorInfo.errorCode;
                json.j(errorCode, "qpky");
                // The same error code is written under two keys.
                json.j(errorCode, "jsgf");
                json.l("tsh5", adId);
                json.j(adType, "i01w");
                json.l("qpk5", errorInfo.placement);
                json.j(backgroundDuration, "j207");
                AdErrorListener listener = AdState.errorListener;
                // With no listener registered, the record is dropped.
                if (listener != null) {
                    listener.report(json);
                }
            }
        }
        // Reset, so the five-second check fails unless backgroundTime is set again.
        AdState.backgroundTime = 0L;
        // Only entries that are non-null and ready are touched, and the same pass runs for each of
        // the five caches.
        for (Map.Entry<String, ToponBidAd> entry : BannerAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.release(true);
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : InterstitialAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.release(true);
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : NativeAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.release(true);
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : SplashAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.release(true);
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : RewardAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.release(true);
            }
        }
        // The key is a non-empty constant, so the removal always runs. MMKV is created under the
        // same double-checked lock used elsewhere, and any storage error is swallowed.
        if (!TextUtils.isEmpty("key_back_preload_time")) {
            try {
                if (MmkvHolder.mmkv == null) {
                    synchronized (MmkvInitializer.class) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.init();
                            MmkvHolder.mmkv = MMKV.defaultMMKV();
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                }
                MMKV mmkv = MmkvHolder.mmkv;
                if (mmkv != null) {
                    mmkv.removeValueForKey("key_back_preload_time");
                }
            } catch (Throwable unused) {}
        }

        // Posted on the main looper after 600 ms; nothing is posted when activity is null.
        if (activity != null) {
            q1_2 loadTask = new q1_2(activity, 7);
            new Handler(Looper.getMainLooper()).postDelayed(loadTask, 600L);
        }
    }

    @Override 
    public final void onBackground() {
        AdRevenueManager manager = AdRevenueManager.instance;
        // Leaving stamps AdRevenueManager.lastShownTime with the current time.
        AdRevenueManager.lastShownTime = System.currentTimeMillis();
        AdState.inBackground = true;

        // Mirrors the foreground pass, but ready ads are refreshed instead of released.
        for (Map.Entry<String, ToponBidAd> entry : BannerAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.refresh();
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : InterstitialAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.refresh();
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : NativeAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.refresh();
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : SplashAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.refresh();
            }
        }
        for (Map.Entry<String, ToponBidAd> entry : RewardAdCache.holder.map.entrySet()) {
            ToponBidAd ad = entry.getValue();
            if (ad != null && ad.isReady()) {
                ad.refresh();
            }
        }
        // The auto task is started only while the lock is held.
        if (AdRevenueManager.lock.isLocked()) {
            AdRevenueManager.startAutoTask();
        }
    }
}
