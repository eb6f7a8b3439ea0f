/*
 * Shows or hides the progress bar of MyPDFDocsReaderActivity; it touches a view, so callers post
 * it with runOnUiThread.
 */
package app.reader.actions;

import app.binding.DocumentViewBinding;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity;
import android.view.View;

public final class ViewVisibilityRunnable implements Runnable {
    public final MyPDFDocsReaderActivity activity;
    public final boolean visible;

    public ViewVisibilityRunnable(MyPDFDocsReaderActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void run() {
        int i = MyPDFDocsReaderActivity.UNSET_VALUE;
        DocumentViewBinding binding = (DocumentViewBinding) this.activity.getBinding();
        // Hiding uses GONE rather than INVISIBLE, so the bar also gives up its layout space.
        binding.progressBar.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
