/*
 * Back-press handler for the scan hint. While the hint is attached, back acts like
 * CancelScanClickListener: it reports the cancel, removes the hint and calls
 * maybeShowInterstitial(true). Otherwise the press is passed on.
 */
package app.ui.actions;

import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import app.binding.ContentContainerBinding;
import app.cloud.EventReporter;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

public final class ScanBackCallback extends OnBackPressedCallback {

    public final MainMyPDFActivity activity;

    public final ViewGroup container;

    public final OnBackPressedDispatcher dispatcher;

    public final ContentContainerBinding holder;

    public ScanBackCallback(ContentContainerBinding contentContainerBinding, ViewGroup viewGroup, MainMyPDFActivity mainMyPDFActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        super(true);
        this.holder = contentContainerBinding;
        this.container = viewGroup;
        this.activity = mainMyPDFActivity;
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final void handleOnBackPressed() {
        // The parent check tells whether the hint is still attached. Once either button has
        // removed it, back falls through.
        if (this.holder.rootView.getParent() != null) {
            EventReporter.reportEvent("hint_scan_button_click", "cancel_scan");
            this.container.removeView(this.holder.rootView);
            this.activity.maybeShowInterstitial(true);
            return;
        }
        // Disabled before re-dispatching so that the dispatcher does not call this same handler
        // again.
        setEnabled(false);
        this.dispatcher.onBackPressed();
    }
}
