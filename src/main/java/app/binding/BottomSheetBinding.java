package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Views of a bottom sheet. group is a ConstraintLayout Group, which sets the visibility of the
 * views it references together.
 */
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

    /**
     * iconOne and iconTwo share a type and are positional, so keep the caller's order.
     */
    public BottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon, @NonNull MaterialButton actionButton,
            @NonNull ConstraintLayout root, @NonNull Group group,
            @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo) {
        this.rootLayout = rootView;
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
}
