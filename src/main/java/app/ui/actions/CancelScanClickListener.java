/*
 * Handles the cancel button on the scan hint. It reports the cancel, removes the hint from its
 * container and then calls the activity's maybeShowInterstitial(true). ScanBackCallback runs the
 * same steps when back is pressed while the hint is attached.
 */
package app.ui.actions;

import android.view.View;
import android.view.ViewGroup;

import app.binding.ContentContainerBinding;
import app.cloud.EventReporter;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

public final class CancelScanClickListener implements View.OnClickListener {

    public final MainMyPDFActivity activity;

    public final ViewGroup container;

    public final ContentContainerBinding holder;

    public CancelScanClickListener(ViewGroup viewGroup, ContentContainerBinding contentContainerBinding, MainMyPDFActivity mainMyPDFActivity) {
        this.container = viewGroup;
        this.holder = contentContainerBinding;
        this.activity = mainMyPDFActivity;
    }

    @Override
    public final void onClick(View view) {
        EventReporter.reportEvent("hint_scan_button_click", "cancel_scan");
        this.container.removeView(this.holder.rootView);
        this.activity.maybeShowInterstitial(true);
    }
}
