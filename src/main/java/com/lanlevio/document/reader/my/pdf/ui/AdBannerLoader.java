package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout;

import ads.BannerAdShower;

import app.cloud.EventReporter;

import app.ads.ConfigStore;

import adcallbacks.ShowError;

import kotlin.Lazy;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import provider.AdSlot;

/**
 * Loads the "home_banner_2" banner into a container and reports load outcomes
 * to the host through a {@link BannerCallback}.
 */
public final class AdBannerLoader {
    public AdSlot currentAd;
    public EventReporter.AdListener2 loadCallback;
    @NotNull
    public final ViewGroup container;
    @NotNull
    public final Activity activity;
    @NotNull
    public final BannerCallback callback;

    /**
     * Starts a banner load; a newly created ad replaces and destroys the previous one.
     */
    public final void loadBanner(boolean canCreateAd) {
        // The listener is created once and reused for every later load, so all results reach the
        // same callback.
        EventReporter.AdListener2 listener = this.loadCallback;
        if (listener == null) {
            listener = new EventReporter.AdListener2(3) {
                @Override
                public final void onAdLoaded(@NotNull String unitId) {
                    super.onAdLoaded(unitId);
                    AdBannerLoader.this.callback.onLoadSuccess();
                }

                @Override
                public final void onAdFailed(int code, @NotNull ShowError error, @NotNull String unitId) {
                    // Keeps the base listener's failure handling before notifying the host.
                    super.onAdFailed(code, error, unitId);
                    AdBannerLoader.this.callback.onLoadFailed();
                }
            };
            this.loadCallback = listener;
        }
        Lazy<HashMap<String, String>> configMap = ConfigStore.configMap;
        AdSlot newAd = BannerAdShower.show(activity, container, "home_banner_2", canCreateAd, listener);
        // A null result leaves currentAd and its ad untouched, and onBannerReset does not fire.
        if (newAd != null) {
            // The host is told about the replacement before the previous ad is destroyed.
            callback.onBannerReset();
            AdSlot previousAd = currentAd;
            if (previousAd != null) {
                previousAd.destroy();
            }
            // currentAd always holds the latest created ad, so the next replacement destroys it.
            currentAd = newAd;
        }
    }

    /**
     * The container must be a MaxHeightFrameLayout, though it is kept only as a ViewGroup.
     */
    public AdBannerLoader(@NotNull MaxHeightFrameLayout container, @NotNull Activity activity, @NotNull BannerCallback callback) {
        this.container = container;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Host reactions to banner outcomes.
     */
    public interface BannerCallback {

        /**
         * The banner finished loading.
         */
        void onLoadSuccess();

        /**
         * The banner failed to load.
         */
        void onLoadFailed();

        /**
         * A new banner was created and replaces the current one.
         */
        void onBannerReset();
    }
}
