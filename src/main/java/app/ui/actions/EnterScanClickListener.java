/*
 * Handles the enter button on the scan hint. It reports the choice, removes the hint from its
 * container and starts a document scan through the activity's scan shortcut with source home.
 * CancelScanClickListener follows the same pattern but calls maybeShowInterstitial instead of
 * scanning.
 */
package app.ui.actions;

import android.view.View;
import android.view.ViewGroup;

import app.binding.ContentContainerBinding;
import app.cloud.EventReporter;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

public final class EnterScanClickListener implements View.OnClickListener {

    public final MainMyPDFActivity activity;

    public final ViewGroup container;

    public final ContentContainerBinding holder;

    public EnterScanClickListener(ViewGroup viewGroup, ContentContainerBinding contentContainerBinding, MainMyPDFActivity mainMyPDFActivity) {
        this.container = viewGroup;
        this.holder = contentContainerBinding;
        this.activity = mainMyPDFActivity;
    }

    @Override
    public final void onClick(View view) {
        EventReporter.reportEvent("hint_scan_button_click", "enter_scan");
        this.container.removeView(this.holder.rootView);
        this.activity.getScanShortcut().startDocumentScan("home");
    }
}
