/*
 * Holds a footer card's ConstraintLayout root, its title, action button, subtitle and the dividers
 * above and below it. Views are supplied through the constructor and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class CardFooterBinding implements ViewBinding {
    @NonNull public final MaterialButton actionButton;

    @NonNull public final View dividerBottom;

    @NonNull public final View dividerTop;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final TextView subtitleText;

    @NonNull public final AppCompatTextView titleText;

    /**
     * Dividers come last, top then bottom; both are plain Views, so any view type fits and a
     * swapped pair compiles unnoticed.
     */
    public CardFooterBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatTextView titleText,
            @NonNull final MaterialButton actionButton, @NonNull final TextView subtitleText,
            @NonNull final View dividerTop, @NonNull final View dividerBottom) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
