/*
 * TextWatcher for the input dialog's edit field that reacts only after each change, toggling the
 * positive button and clearing the dialog's status line; the other two callbacks do nothing.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.binding.EditorDialogBinding;

/**
 * Keeps the save button enabled only while the field holds text.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final EditorDialogBinding binding;
    public final InputDialog host;

    public SearchTextWatcher(EditorDialogBinding editorDialogBinding, InputDialog inputDialog) {
        this.binding = editorDialogBinding;
        this.host = inputDialog;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        boolean enabled;
        // A null Editable counts as length 0, so the button is disabled.
        if ((editable != null ? editable.length() : 0) > 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        this.binding.positiveButton.setEnabled(enabled);
        // Any edit clears a status message shown earlier, so it never outlives the text it was
        // about.
        this.host.setStatusText(null);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
