package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Single shared instance, so the cached ad, loading flag and attempt count are shared by every
 * caller.
 */
public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";
    /**
     * Same key as Interstitial2AdManager, so one dismissal throttles both managers.
     */
    private static final String PREF_LAST_AD_TIME = "last_ad_time1"; // Store last ad time
    /**
     * In milliseconds. A dismissal at 500,000 blocks any show until 560,000.
     */
    private static final long MIN_AD_INTERVAL = 60000; // 60 seconds interval

    /**
     * 0 selects the primary unit, 1 and 2 the backups. The shown code never moves it past 2.
     */
    private int adLoadAttempt = 0; // Track backup ad loading attempts
    private static final String BACKUP_AD_UNIT_ID_1 = "YOUR_INTERSTITIAL_BACKUP_AD_UNIT_ID_1"; // First backup ad unit
    private static final String BACKUP_AD_UNIT_ID_2 = "YOUR_INTERSTITIAL_BACKUP_AD_UNIT_ID_2"; // Second backup ad unit
    private InterstitialAd interstitialAd;
    private static InterstitialAdManager instance;
    /**
     * Blocks overlapping requests. It is cleared before each retry so that the retry is not
     * rejected.
     */
    private boolean isAdLoading = false; // To prevent multiple simultaneous load requests


    private InterstitialAdManager() {
        // Private constructor for singleton
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Load an interstitial ad using the provided primary ad unit ID.
     */
    public void loadInterstitialAd(Context context, String primaryAdUnitId) {
        // No new request while an unshown ad is held.
        if (interstitialAd != null) {
            Log.d(TAG, "Ad already loaded. Skipping load.");
            return;
        }
        if (isAdLoading) {
            Log.d(TAG, "Ad is already loading. Skipping additional load request.");
            return;
        }

        // Attempt to load backup ad unit based on the current attempt count
        String adUnitIdToLoad;

        // Select the backup ad unit based on the attempt number
        switch (adLoadAttempt) {
            case 0:
                adUnitIdToLoad = primaryAdUnitId; // Attempt primary ad unit
                break;
            case 1:
                adUnitIdToLoad = BACKUP_AD_UNIT_ID_1; // Attempt first backup ad unit
                break;
            case 2:
                adUnitIdToLoad = BACKUP_AD_UNIT_ID_2; // Attempt second backup ad unit
                break;
            // Reached only if the attempt count leaves 0..2.
            default:
                // Stop if all backup attempts have failed
                Log.d(TAG, "All ad attempts failed. No ad will be loaded.");
                return;
        }

        Log.d(TAG, "Loading Interstitial Ad (Attempt " + adLoadAttempt + ") from: " + adUnitIdToLoad);

        isAdLoading = true; // Set loading flag
        // Keeps the unit id of this request for the success log.
        String adUnitId=adUnitIdToLoad;

        InterstitialAd.load(
                context,
                adUnitIdToLoad, // Load the provided or backup ad unit ID
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        isAdLoading = false; // Reset loading flag
                        // The next load after a success starts again from the primary unit.
                        adLoadAttempt = 0; // Reset attempt count for future use
                        Log.d(TAG, "Interstitial Ad loaded successfully from " + adUnitId);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Must be cleared before the retry call below, or the retry returns at the
                        // loading guard.
                        isAdLoading = false; // Reset loading flag
                        Log.e(TAG, "Failed to load Interstitial Ad: " + loadAdError.getMessage());

                        // Try next backup ad unit if available
                        if (adLoadAttempt < 2) {
                            // Primary, backup 1, backup 2: at most three requests per chain.
                            adLoadAttempt++;
                            loadInterstitialAd(context, primaryAdUnitId); // Retry with next ad unit
                        } else {
                            // After the third failure the chain ends, and the next call starts
                            // again from the primary.
                            adLoadAttempt = 0; // Reset for next time
                            Log.d(TAG, "All ad sources failed. No ad available.");
                        }
                    }
                });
    }

    /**
     * Show the interstitial ad if available.
     */
    public void showInterstitialAd(Context context) {
        // Check if ad removal is set
        boolean isAdRemoved = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_remove_ad", false);
        // Checks run in this order: ad removal, then the interval, then whether an ad is loaded.
        // Context must be an Activity for the cast in show.
        if (isAdRemoved) {
            Log.d(TAG, "Ads are disabled. Skipping ad display.");
            return;
        }

        // Check if enough time has passed since the last ad
        long lastAdTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_LAST_AD_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // On first run the stored time is 0, so the gap far exceeds 60,000 ms and the show
        // proceeds.
        if ((currentTime - lastAdTime) < MIN_AD_INTERVAL) {
            Log.d(TAG, "Ad interval not met. Skipping ad display.");
            return;
        }

        if (interstitialAd == null) {
            Log.d(TAG, "Interstitial ad is not ready to be shown.");
            return;
        }

        // Set callback for ad lifecycle events
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            // The callback is set before show so that no lifecycle event is missed.
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Interstitial ad dismissed.");
                interstitialAd = null; // Reset ad instance after dismissal
                // Only a dismissal starts the interval. A failed show does not throttle the next
                // attempt.
                saveLastAdTime(context); // Save the time when the ad was dismissed
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e(TAG, "Interstitial ad failed to show: " + adError.getMessage());
                interstitialAd = null; // Reset ad instance on failure
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Interstitial ad is showing.");
                // The reference is cleared on display, so a load can start before the ad is
                // dismissed.
                interstitialAd = null; // Nullify ad instance after showing
            }
        });

        // Show the ad
        interstitialAd.show((Activity) context);
    }

    /**
     * Save the current time as the last ad time.
     */
    private void saveLastAdTime(Context context) {
        long currentTime = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PREF_LAST_AD_TIME, currentTime)
                .apply();
        Log.d(TAG, "Last ad time saved: " + currentTime);
    }

    /**
     * Cleanup resources when not needed.
     */
    public void destroyInterstitialAd() {
        // Leaves the loading flag and attempt count as they are, so a pending load may still store
        // an ad.
        if (interstitialAd != null) {
            interstitialAd = null;
            Log.d(TAG, "Interstitial ad destroyed.");
        }
    }
}
