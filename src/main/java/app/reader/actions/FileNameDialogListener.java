/*
 * Handles the name dialog for a split. On save, a trimmed non-empty name goes to
 * SplitFragment.startCopyIfMissing together with the existing ids, and the dialog closes unless
 * that name is already taken. Any other button, a blank name or a missing context just closes the
 * dialog.
 */
package app.reader.actions;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.dialog.InputDialog;
import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.reader.SplitFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FileNameDialogListener implements InputDialog.InputListener {
    public final SplitFragment host;
    /**
     * Handed unchanged to startCopyIfMissing on every save attempt.
     */
    public final List<Integer> existingIds;

    public FileNameDialogListener(SplitFragment host, ArrayList existingIds) {
        this.host = host;
        this.existingIds = existingIds;
    }

    @Override
    public final void onActionClick(@NotNull InputDialog dialog, int buttonId, String text) {
        if (buttonId == R.id.saveButton) {
            // Trimming comes before the emptiness check, so "  part1 " becomes "part1", and a name
            // of only spaces counts as empty and closes the dialog without copying.
            String name = kotlin.text.StringsKt.trim((CharSequence) text).toString();
            if (((name != null && name.length() != 0) ? 0 : 1) == 0) {
                SplitFragment fragment = this.host;
                Context context = fragment.getContext();
                // false from startCopyIfMissing means the name exists; the status text asks for
                // another name and the dialog stays open.
                if (context != null && !SplitFragment.startCopyIfMissing(fragment, context, name, this.existingIds)) {
                    dialog.setStatusText(fragment.getString(R.string.split_file_name_exist_error));
                    return;
                }
            }
        }
        dialog.dismiss();
    }

    @Override
    public final void onDismissed(@NotNull DialogFragment fragment) {
    }

    @Override
    public final void onPositiveClick(@NotNull DialogFragment fragment, int buttonId) {
    }
}
