/*
 * Holds typed references to a ConstraintLayout root and its children: an action button, a Group,
 * three image views and an inner ConstraintLayout. bind takes a root that is already inflated,
 * finds six children with findViewById and passes them with the root to the constructor, which
 * only stores them; getRoot returns that same root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetBinding implements ViewBinding {
    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final Group group;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final ConstraintLayout universalBottomSheet;

    /**
     * The view found under R.id.icon is stored as iconThree and R.id.sheetLayout as
     * universalBottomSheet; the three icon parameters share a type, so the argument order in bind
     * is all that keeps them apart.
     */
    public BottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon, @NonNull MaterialButton actionButton,
            @NonNull ConstraintLayout root, @NonNull Group group,
            @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo) {
        this.rootLayout = rootView;
        this.iconThree = icon;
        this.universalBottomSheet = root;
        this.actionButton = actionButton;
        this.group = group;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BottomSheetBinding bind(@NonNull View rootView) {
        // rootView must itself be a ConstraintLayout or the cast throws ClassCastException; an id
        // absent from the tree leaves its field null.
        return new BottomSheetBinding((ConstraintLayout) rootView,
                rootView.findViewById(com.lanlevio.document.reader.my.pdf.R.id.icon),
                rootView.findViewById(com.lanlevio.document.reader.my.pdf.R.id.actionButton),
                rootView.findViewById(com.lanlevio.document.reader.my.pdf.R.id.sheetLayout),
                rootView.findViewById(com.lanlevio.document.reader.my.pdf.R.id.group),
                rootView.findViewById(com.lanlevio.document.reader.my.pdf.R.id.iconOne),
                rootView.findViewById(com.lanlevio.document.reader.my.pdf.R.id.iconTwo));
    }
}
