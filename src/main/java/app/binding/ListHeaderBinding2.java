package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one list header layout. Every reference is fixed at construction, and getRoot
 * returns the outermost LinearLayout.
 */
public final class ListHeaderBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView summaryText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatTextView badgeText;

    /**
     * The parameters run in a different order from the fields: titleText comes before container.
     * Several arguments share a type with a neighbour, so a swapped call still compiles.
     */
    public ListHeaderBinding2(
            @NonNull LinearLayout root,
            @NonNull MaterialButton actionButton,
            @NonNull AppCompatTextView titleText,
            @NonNull LinearLayout container,
            @NonNull AppCompatTextView summaryText,
            @NonNull AppCompatTextView detailText,
            @NonNull AppCompatTextView footerText,
            @NonNull AppCompatTextView badgeText
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.container = container;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.badgeText = badgeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
