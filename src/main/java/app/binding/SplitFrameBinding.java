package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Holds two FrameLayouts, the root and a toolbar frame, passed in through the constructor.
 */
public final class SplitFrameBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;

    @NonNull public final FrameLayout toolbarLayout;

    /**
     * Both arguments share a type, so swapping them compiles unnoticed.
     */
    public SplitFrameBinding(@NonNull final FrameLayout rootView, @NonNull final FrameLayout toolbarLayout) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
