/*
 * Handles the IME action on the input dialog's edit field. A done action with blank input shakes
 * the field. Non-blank trimmed input goes to the dialog's InputListener, together with the id of
 * the view passed at construction.
 */
package app.dialog;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.binding.EditorDialogBinding;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final EditorDialogBinding binding;
    public final InputDialog host;
    public final View view;

    public SearchEditorActionListener(EditorDialogBinding editorDialogBinding, InputDialog inputDialog, View view) {
        this.binding = editorDialogBinding;
        this.host = inputDialog;
        this.view = view;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int defaultValue = InputDialog.NONE;
        boolean handled = false;
        // 6 is the IME "done" action
        if (actionId != 6) {
            return false;
        }
        Editable text = this.binding.editText.getText();
        // Surrounding whitespace is trimmed first, so input made only of spaces counts as empty.
        String input = String.valueOf(text != null ? kotlin.text.StringsKt.trim(text) : null);
        boolean isEmpty = input.length() == 0;
        InputDialog inputDialog = this.host;
        if (isEmpty) {
            InputDialog.shake(this.binding.editText);
            handled = true;
        } else {
            InputDialog.InputListener inputListener = inputDialog.listener;
            if (inputListener != null) {
                inputListener.onActionClick(inputDialog, this.view.getId(), input);
            }
        }
        // True is returned only in the blank case, which consumes the action; after a submit,
        // false lets the editor's default action handling run.
        return handled;
    }
}
