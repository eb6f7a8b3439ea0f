/*
 * Holds a row's LinearLayout root together with its action button and its title and subtitle
 * texts, all passed in ready-made through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonTextRowBinding implements ViewBinding {
    @NonNull public final MaterialButton actionButton;

    @NonNull public final LinearLayout rootView;

    @NonNull public final AppCompatTextView subtitleText;

    @NonNull public final AppCompatTextView titleText;

    /**
     * Title comes before subtitle; both are AppCompatTextView, so a swapped call compiles and
     * silently mislabels them.
     */
    public ButtonTextRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final MaterialButton actionButton, @NonNull final AppCompatTextView titleText,
            @NonNull final AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
