/*
 * Implements the banner loader's callbacks for the main activity. A successful load shows the
 * binding's contentFrame, a failure hides it, and a newly created banner clears the activity's
 * canShowAd flag.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.view.View;

import app.binding.MainScreenBinding;

public final class MainMyPDFActivityBannerListener implements AdBannerLoader.BannerCallback {
    public final MainMyPDFActivity activity;

    public MainMyPDFActivityBannerListener(MainMyPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadSuccess() {
        MainMyPDFActivity activity = this.activity;
        // Skipped while the activity is finishing, so a late ad callback does not touch its views.
        if (!activity.isFinishing()) {
            ((MainScreenBinding) activity.getBinding()).contentFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoadFailed() {
        MainMyPDFActivity activity = this.activity;
        // On failure the banner slot is hidden.
        if (!activity.isFinishing()) {
            ((MainScreenBinding) activity.getBinding()).contentFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBannerReset() {
        // Runs each time a new banner replaces the current one, before the old banner is
        // destroyed.
        activity.canShowAd = false;
    }
}
