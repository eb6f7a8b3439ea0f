/*
 * Holds the views of one row: a ConstraintLayout root with a divider, a thumbnail, name, size and
 * date text, a badge, a check icon, an inner content layout, an arrow icon and an action bar.
 * There is no factory method; callers pass every view to the constructor, which stores them, and
 * getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchResultItemBinding implements ViewBinding {
    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final RelativeLayout actionBar;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView dateText;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView checkIcon;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView sizeText;

    @NonNull
    public final ImageView thumbnail;

    /**
     * Same-type parameters (thumbnail, badge and arrowIcon as ImageView; nameText, sizeText and
     * dateText; rootView and contentLayout) must be passed in exactly this order, since a swap
     * still compiles.
     */
    public SearchResultItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull ImageView thumbnail, @NonNull AppCompatTextView nameText,
            @NonNull AppCompatTextView sizeText, @NonNull ImageView badge,
            @NonNull AppCompatImageView checkIcon, @NonNull AppCompatTextView dateText,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView arrowIcon,
            @NonNull RelativeLayout actionBar) {
        this.rootLayout = rootView;
        this.divider = divider;
        this.thumbnail = thumbnail;
        this.nameText = nameText;
        this.sizeText = sizeText;
        this.badge = badge;
        this.checkIcon = checkIcon;
        this.dateText = dateText;
        this.contentLayout = contentLayout;
        this.arrowIcon = arrowIcon;
        this.actionBar = actionBar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
