/*
 * Turns load-state events from the document engine into showing or hiding the docs reader's
 * progress bar. Each change is posted to the UI thread through a ViewVisibilityRunnable.
 */
package app.reader.actions;

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity;

import progress.LoadStateListener;

public final class DocsReaderCallback implements LoadStateListener {
    public final DocsReaderPresenter host;

    public DocsReaderCallback(DocsReaderPresenter presenter) {
        this.host = presenter;
    }

    @Override
    public final void hideOverlay() {
        MyPDFDocsReaderActivity activity = this.host.activity;
        activity.runOnUiThread(new ViewVisibilityRunnable(activity, false));
    }

    @Override
    public final void onStateChanged(byte newState) {
        // Only state 2 shows the progress bar; every other state is ignored, and hiding is left to
        // hideOverlay.
        if (newState == 2) {
            MyPDFDocsReaderActivity activity = this.host.activity;
            activity.runOnUiThread(new ViewVisibilityRunnable(activity, true));
        }
    }
}
