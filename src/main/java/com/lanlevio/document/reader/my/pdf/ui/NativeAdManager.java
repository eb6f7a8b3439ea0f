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
 * Process-wide holder of a single preloaded native ad. Each load tries the caller's primary unit,
 * then two fixed backup units in order.
 */
public class NativeAdManager {
    private static final String TAG = "NativeAdManager";
    /**
     * volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly built instance.
     */
    private static volatile NativeAdManager instance;

    // Primary ad unit ID is passed dynamically; backup IDs are stored here
    private static final String BACKUP_AD_UNIT_ID_1 = "ca-app-pub-0000000000000000/0000000004";
    private static final String BACKUP_AD_UNIT_ID_2 = "ca-app-pub-0000000000000000/0000000005";

    private NativeAd nativeAd;
    private boolean isAdLoaded = false;
    private boolean isAdLoading = false;
    /**
     * 0 = primary, 1 = first backup, 2 = second backup. It returns to 0 after a success or after
     * all three fail.
     */
    private int adLoadAttempt = 0; // Track which ad unit we're currently trying

    // Private constructor to prevent instantiation
    private NativeAdManager() {
    }

    // Getter for singleton instance
    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    // Load a native ad with fallback logic
    public void loadNativeAd(Context context, String primaryAdUnitId) {
        // If the "is_remove_ad" flag in default shared preferences is true, no request is made. An
        // ad loaded earlier is kept.
        boolean isAdsDisabled = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("is_remove_ad", false);

        if (isAdsDisabled) {
            Log.d(TAG, "Ads are disabled. Skipping native ad load.");
            return;
        }

        if (isAdLoading) {
            Log.d(TAG, "Native ad load already in progress. Skipping.");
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
            // The counter stays within 0..2 in this class, so this branch is only a guard.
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
                        // Each failure moves to the next unit: primary fails -> 1, backup 1 fails
                        // -> 2, backup 2 fails -> reset to 0. That is at most three requests per
                        // call.
                        if (adLoadAttempt < 2) { // 0, 1, 2 correspond to primary, backup1, backup2
                            adLoadAttempt++;
                            isAdLoading = false; // Let the fallback request start
                            // The recursive call reads the ad-removal flag again, so turning ads
                            // off during the chain stops the fallback.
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
        // Both fields are set together on success and cleared together by destroyNativeAd.
        return nativeAd != null && isAdLoaded;
    }

    // Get the loaded ad
    public NativeAd getNativeAd() {
        if (nativeAd != null) {
            Log.d(TAG, "Returning loaded Native Ad.");
        } else {
            Log.d(TAG, "No Native Ad available.");
        }
        // Can be null when nothing has loaded or after destroy; check isAdReady or null before
        // use.
        return nativeAd;
    }

    // Destroy the current ad
    public void destroyNativeAd() {
        // Safe to call with no ad loaded; in that case it only logs.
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
