package app.reader.actions;

import androidx.fragment.app.DialogFragment;

import app.dialog.InputDialog;
import com.lanlevio.document.reader.my.pdf.R;

import org.jetbrains.annotations.NotNull;

/**
 * The office reader's password prompt: save hands the password to the engine, any other way out
 * closes the reader.
 */
public final class OfficePasswordListener implements InputDialog.InputListener {
    public final DocsReaderPresenter host;

    public OfficePasswordListener(DocsReaderPresenter presenter) {
        this.host = presenter;
    }

    @Override
    public final void onActionClick(@NotNull InputDialog dialog, int id, String text) {
        dialog.dismiss();
        if (id == R.id.saveButton && this.host.document != null) {
            this.host.document.unlock(text);
        } else {
            this.host.activity.finish();
        }
    }
}
