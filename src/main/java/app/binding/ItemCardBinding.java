package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import w3.ViewBinding;
import w3.b_2;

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
        final ImageView iconView = (ImageView) b_2.a(2131362746, rootView);

        // A missing view throws NullPointerException with its resource name, and lookups stop at
        // the first miss.
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(2131362746));
        }

        final AppCompatTextView titleText = (AppCompatTextView) b_2.a(2131363436, rootView);

        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(2131363436));
        }

        final AppCompatTextView subtitleText = (AppCompatTextView) b_2.a(2131363437, rootView);

        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(2131363437));
        }

        return new ItemCardBinding((ConstraintLayout) rootView, iconView, titleText, subtitleText);
    }
}
