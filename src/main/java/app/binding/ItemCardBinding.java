package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Row with an icon, a title and a subtitle. bind works on an existing view, so it suits rows
 * included in larger layouts.
 */
public final class ItemCardBinding implements ViewBinding {
    @NonNull public final ImageView iconView;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final AppCompatTextView subtitleText;

    @NonNull public final AppCompatTextView titleText;

    public ItemCardBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView iconView,
            @NonNull final AppCompatTextView titleText, @NonNull final AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull final View rootView) {
        final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362746);

        // A missing view throws NullPointerException with its resource name, and lookups stop at
        // the first miss.
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(2131362746));
        }

        final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131363436);

        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(2131363436));
        }

        final AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131363437);

        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(2131363437));
        }

        return new ItemCardBinding((ConstraintLayout) rootView, iconView, titleText, subtitleText);
    }
}
