/*
 * Holds the views of one list row: an icon, title and subtitle, a progress indicator, a divider
 * and two clickable areas (action and options), each with its own ImageView. There is no inflate
 * or bind method, so a caller must find all ten children and pass them with the ConstraintLayout
 * root to the constructor, which stores them unchanged; getRoot returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;

public final class DocumentItemBinding2 implements ViewBinding {
    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final ImageView optionsIcon;

    @NonNull
    public final RelativeLayout optionsLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearProgressIndicator progress;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Order matters and types repeat: titleText and subtitleText, actionLayout and optionsLayout,
     * actionIcon and optionsIcon, and rootView and contentLayout are each interchangeable to the
     * compiler, so a swapped argument binds the wrong view without any error.
     */
    public DocumentItemBinding2(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull AppCompatImageView icon, @NonNull AppCompatTextView titleText,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView subtitleText,
            @NonNull LinearProgressIndicator progress, @NonNull RelativeLayout actionLayout,
            @NonNull ImageView actionIcon, @NonNull RelativeLayout optionsLayout,
            @NonNull ImageView optionsIcon) {
        this.rootLayout = rootView;
        this.divider = divider;
        this.icon = icon;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.progress = progress;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.optionsLayout = optionsLayout;
        this.optionsIcon = optionsIcon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
