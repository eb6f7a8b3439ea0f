package com.lanlevio.document.reader.my.pdf.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Separate singleton with the same fallback scheme as NativeAdManager but its own backup units and
 * state. An ad held here is independent of the one held there.
 */
public class NativeAdManagerfull {
    private static final String TAG = "NativeAdManagerfull";
    /**
     * volatile keeps the double-checked locking in getInstance from publishing a half-built object
     * to another thread.
     */
    private static volatile NativeAdManagerfull instance;
    
    // Primary ad unit ID is passed dynamically; backup IDs are stored here
    private static final String BACKUP_AD_UNIT_ID_1 = "ca-app-pub-0000000000000000/0000000006";
    private static final String BACKUP_AD_UNIT_ID_2 = "ca-app-pub-0000000000000000/0000000007";

    private NativeAd nativeAd;
    private boolean isAdLoaded = false;
    private boolean isAdLoading = false;
    /**
     * Index into the fallback order: 0 = primary, 1 = backup 1, 2 = backup 2. It is reset to 0
     * when a load succeeds or when all three have failed.
     */
    private int adLoadAttempt = 0; // Track which ad unit we're currently trying

    // Private constructor to prevent instantiation
    private NativeAdManagerfull() {
    }

    // Getter for singleton instance
    public static NativeAdManagerfull getInstance() {
        if (instance == null) {
            synchronized (NativeAdManagerfull.class) {
                if (instance == null) {
                    instance = new NativeAdManagerfull();
                }
            }
        }
        return instance;
    }

    // Load a native ad with fallback logic
    public void loadNativeAd(Context context, String primaryAdUnitId) {
        // The "is_remove_ad" flag in default shared preferences switches loading off completely;
        // any ad already held stays in place.
        boolean isAdsDisabled = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("is_remove_ad", false);

        if (isAdsDisabled) {
            Log.d(TAG, "Ads are disabled. Skipping native ad load.");
            return;
        }

        if (isAdLoading) {
            Log.d(TAG, "Native Ad load already in progress. Skipping.");
            return;
        }

        // Default to primary ad unit, then backup if needed
        String adUnitId = null;
        switch (adLoadAttempt) {
            case 0:
                adUnitId = primaryAdUnitId; // Start with the dynamic primary ad unit
                break;
            case 1:
                adUnitId = BACKUP_AD_UNIT_ID_1; // First backup
                break;
            case 2:
                adUnitId = BACKUP_AD_UNIT_ID_2; // Second backup
                break;
            // Never reached with the counter kept at 0..2 here; it only guards against other
            // values.
            default:
                Log.d(TAG, "All ad attempts failed. No ad will be loaded.");
                return;
        }

        Log.d(TAG, "Loading Native Ad (Attempt " + adLoadAttempt + ") from: " + adUnitId);
        isAdLoading = true;

        String finalAdUnitId = adUnitId; // Variable copy for lambda
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> {
                    // Successfully loaded ad
                    destroyNativeAd();
                    nativeAd = ad;
                    isAdLoaded = true;
                    isAdLoading = false;
                    adLoadAttempt = 0; // Reset for next load
                    Log.d(TAG, "Native Ad loaded successfully from " + finalAdUnitId);
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "Failed to load Native Ad: " + loadAdError.getMessage() + " (Error code: " + loadAdError.getCode() + ")");
                        // A failure at attempt 0 retries with backup 1, then backup 2. After the
                        // third failure everything resets, so the next call starts again from the
                        // primary unit.
                        if (adLoadAttempt < 2) { // 0, 1, 2 correspond to primary, backup1, backup2
                            adLoadAttempt++;
                            isAdLoading = false; // Let the chained retry pass the in-progress check
                            // The primary ID is passed on unchanged because the switch picks the
                            // unit from adLoadAttempt, not from this argument.
                            loadNativeAd(context, primaryAdUnitId); // Pass primary ID to retry logic
                        } else {
                            isAdLoaded = false;
                            isAdLoading = false;
                            adLoadAttempt = 0; // Reset
                            Log.d(TAG, "All Native Ad sources failed. No ad available.");
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    // Check if an ad is ready to display
    public boolean isAdReady() {
        // True only between a successful load and the next destroy.
        return nativeAd != null && isAdLoaded;
    }

    // Get the loaded ad
    public NativeAd getNativeAd() {
        if (nativeAd != null) {
            Log.d(TAG, "Returning loaded Native Ad.");
        } else {
            Log.d(TAG, "No Native Ad available.");
        }
        // Returns null when no ad is held; callers must handle that.
        return nativeAd;
    }

    // Destroy the current ad
    public void destroyNativeAd() {
        // Calling with nothing loaded is harmless and only logs.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            isAdLoaded = false;
            isAdLoading = false;
            Log.d(TAG, "Native Ad destroyed.");
        } else {
            Log.d(TAG, "No Native Ad to destroy.");
        }
    }
}
