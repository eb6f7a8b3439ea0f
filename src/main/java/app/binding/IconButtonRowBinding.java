/*
 * Holds a row's LinearLayout root, its button and the icon at its start, all passed in through the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class IconButtonRowBinding implements ViewBinding {
    @NonNull public final MaterialButton panelButton;

    @NonNull public final LinearLayout rootView;

    @NonNull public final AppCompatImageView panelStartIcon;

    /**
     * The button comes before the icon; their types differ, so a swap fails to compile.
     */
    public IconButtonRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final MaterialButton panelButton,
            @NonNull final AppCompatImageView panelStartIcon) {
        this.rootView = rootView;
        this.panelButton = panelButton;
        this.panelStartIcon = panelStartIcon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
