/*
 * Groups the views of a panel under a LinearLayout root: an action button, an icon, left and right
 * constraint panels, and title, counter and description texts. The views are found elsewhere and
 * handed to the constructor, and getRoot returns the LinearLayout that holds them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ActionPanelBinding implements ViewBinding {
    @NonNull public final ImageView iconView;

    @NonNull public final LinearLayout rootView;

    @NonNull public final MaterialButton actionButton;

    @NonNull public final ConstraintLayout rightPanel;

    @NonNull public final AppCompatTextView titleText;

    @NonNull public final ConstraintLayout leftPanel;

    @NonNull public final AppCompatTextView counterText;

    @NonNull public final AppCompatTextView descText;

    /**
     * Argument order differs from field order: the right panel comes before the left, then title,
     * counter and description texts; same-typed arguments swapped by mistake still compile but
     * bind the wrong views.
     */
    public ActionPanelBinding(@NonNull final LinearLayout rootView, @NonNull final MaterialButton actionButton,
            @NonNull final ImageView iconView, @NonNull final ConstraintLayout rightPanel,
            @NonNull final ConstraintLayout leftPanel, @NonNull final AppCompatTextView titleText,
            @NonNull final AppCompatTextView counterText, @NonNull final AppCompatTextView descText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.rightPanel = rightPanel;
        this.leftPanel = leftPanel;
        this.titleText = titleText;
        this.counterText = counterText;
        this.descText = descText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
