/*
 * Holds a header's views: a LinearLayout root, a divider and three text views for title, subtitle
 * and action. The constructor stores what the caller passes, since no inflate or bind method
 * exists, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ListHeaderBinding implements ViewBinding {
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * The three text views share a type, so the compiler cannot catch a swapped order.
     */
    public ListHeaderBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView actionText) {
        this.rootLayout = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
