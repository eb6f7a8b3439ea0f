/*
 * Shows a native ad in the main screen's page frame under the filelist_top placement. This happens
 * only when both InterstitialAdManager2.isF2Recorded and BaseAdSource.isEnabled return true. The
 * ad view factory is created on the first such load and reused afterwards. Closing an ad calls
 * loadFileListAd(false), so a new ad is requested each time one closes.
 */
package app.ui.actions;

import ads.AdShower;
import ads.InterstitialAdManager2;
import ads.StyledNativeAdFactory;
import adcallbacks.ShowError;
import adunit.BaseAdSource;
import app.binding.MainScreenBinding;
import app.cloud.EventReporter;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

import org.jetbrains.annotations.NotNull;
import android.view.View;

public final class FileListAdController {

    /**
     * Null until the first load that passes both checks.
     */
    public StyledNativeAdFactory adView;

    @NotNull
    public final MainScreenBinding binding;

    @NotNull
    public final EventReporter.AdListener2 adListener = new EventReporter.AdListener2(2) {
        @Override
        public final void onAdClosed() {
            FileListAdController.this.loadFileListAd(false);
        }

        @Override
        public final void onAdLoaded(@NotNull String str) {
            super.onAdLoaded(str);
        }

        @Override
        public final void onAdFailed(int i, @NotNull ShowError showError, @NotNull String str) {
            super.onAdFailed(i, showError, str);
        }
    };

    @NotNull
    public final MainMyPDFActivity activity;

    public FileListAdController(@NotNull MainScreenBinding mainScreenBinding, @NotNull MainMyPDFActivity mainMyPDFActivity) {
        this.binding = mainScreenBinding;
        this.activity = mainMyPDFActivity;
    }

    /**
     * The flag is passed unchanged to AdShower.showNative. When either check fails, the frame's
     * visibility is left as it was.
     */
    public final void loadFileListAd(boolean z) {
        if (InterstitialAdManager2.isF2Recorded()) {
            MainMyPDFActivity mainMyPDFActivity = this.activity;
            if (BaseAdSource.isEnabled()) {
                StyledNativeAdFactory styledNativeAdFactory = this.adView;
                if (styledNativeAdFactory == null) {
                    StyledNativeAdFactory styledNativeAdFactory2 = new StyledNativeAdFactory(mainMyPDFActivity);
                    this.adView = styledNativeAdFactory2;
                    styledNativeAdFactory = styledNativeAdFactory2;
                }
                MainScreenBinding mainScreenBinding = this.binding;
                // The frame is shown before the ad is placed into it.
                mainScreenBinding.pageFrame.setVisibility(View.VISIBLE);
                AdShower.showNative(mainMyPDFActivity, mainScreenBinding.pageFrame, styledNativeAdFactory, "filelist_top", z, this.adListener);
            }
        }
    }
}
