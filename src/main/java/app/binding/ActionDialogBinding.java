/*
 * Holds typed references to a dialog layout's root, its negative and positive buttons and its
 * icon, so callers reach these views without looking them up by ID. Both inflate overloads end in
 * bind, which casts the root and finds each child with ViewBindings.findChildViewById; getRoot
 * returns that root.
 */
package app.binding;

import com.lanlevio.document.reader.my.pdf.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ActionDialogBinding implements ViewBinding {
    @NonNull public final AppCompatImageView iconView;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final MaterialButton negativeButton;

    @NonNull public final MaterialButton positiveButton;

    public ActionDialogBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final MaterialButton negativeButton,
            @NonNull final MaterialButton positiveButton, @NonNull final AppCompatImageView iconView) {
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // With no parent and no attachment, the root gets no layout params from a parent
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; when attachToParent is true the root is added by hand, so
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActionDialogBinding bind(@NonNull View root) {
        // Lookups are not null-checked here, so an absent ID is passed on as null; the root must
        // be a ConstraintLayout or the cast throws ClassCastException.
        return new ActionDialogBinding((ConstraintLayout) root, (MaterialButton) ViewBindings.findChildViewById(root, R.id.negativeButton), (MaterialButton) ViewBindings.findChildViewById(root, R.id.positiveButton), (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.iconView));
    }
}
