/*
 * Serves the docs reader's error message: the positive button dismisses the dialog and finishes
 * the presenter's activity, and a dismissal by any other means finishes it as well.
 */
package app.reader.actions;

import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import listeners.DialogActionListener;

public final class ReaderExitDialogListener implements DialogActionListener {
    public final DocsReaderPresenter host;

    public ReaderExitDialogListener(DocsReaderPresenter presenter) {
        this.host = presenter;
    }

    @Override
    public final void onPositiveClick(@NotNull DialogFragment fragment, int index) {
        fragment.dismiss();
        this.host.activity.finish();
    }

    @Override
    public final void onDismissed(@NotNull DialogFragment fragment) {
        this.host.activity.finish();
    }
}
