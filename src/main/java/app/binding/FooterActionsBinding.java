/*
 * Inflates the document action dialog and binds its cancel and confirm buttons, message text and
 * an included toolbar row. The toolbar is wrapped in its own IconTextRowBinding, so callers reach
 * the row's views through that nested binding rather than a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

public final class FooterActionsBinding implements ViewBinding {
    @NonNull public final MaterialButton cancelButton;

    @NonNull public final MaterialButton confirmButton;

    @NonNull public final AppCompatTextView messageText;

    @NonNull public final LinearLayout rootView;

    @NonNull public final IconTextRowBinding toolbar;

    public FooterActionsBinding(@NonNull final LinearLayout rootView, @NonNull final MaterialButton cancelButton,
            @NonNull final MaterialButton confirmButton, @NonNull final IconTextRowBinding toolbar,
            @NonNull final AppCompatTextView messageText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.toolbar = toolbar;
        this.messageText = messageText;
    }

    /** The document action dialog's layout; the toolbar row is bound from its include. */
    @NonNull
    public static FooterActionsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; with attachToParent true the root is added by hand, so parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.dialog_document_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById's generic return infers each parameter's type; no lookup is null-checked,
        // and the root must be a LinearLayout or the cast throws ClassCastException.
        return new FooterActionsBinding((LinearLayout) root, root.findViewById(R.id.cancelButton),
                root.findViewById(R.id.confirmButton), IconTextRowBinding.bind(root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.messageText));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
