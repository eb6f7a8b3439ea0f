/*
 * Holds a LinearLayout root with an icon and a frame container, all passed in through the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class LinearImageBinding implements ViewBinding {
    @NonNull public final AppCompatImageView iconView;

    @NonNull public final FrameLayout containerLayout;

    @NonNull public final LinearLayout rootView;

    /**
     * The icon comes before the frame; their types differ, so a swap fails to compile.
     */
    public LinearImageBinding(@NonNull final LinearLayout rootView, @NonNull final AppCompatImageView iconView,
            @NonNull final FrameLayout containerLayout) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
