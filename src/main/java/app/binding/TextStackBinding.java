/*
 * Holds a LinearLayout root with three stacked texts: subtitle, title and detail, all passed in
 * through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class TextStackBinding implements ViewBinding {
    @NonNull public final AppCompatTextView subtitleText;

    @NonNull public final AppCompatTextView titleText;

    @NonNull public final LinearLayout rootView;

    @NonNull public final AppCompatTextView detailText;

    /**
     * The subtitle comes before the title; all three texts share a type, so a misordered call
     * compiles unnoticed.
     */
    public TextStackBinding(@NonNull final LinearLayout rootView,
            @NonNull final AppCompatTextView subtitleText, @NonNull final AppCompatTextView titleText,
            @NonNull final AppCompatTextView detailText) {
        this.rootView = rootView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
