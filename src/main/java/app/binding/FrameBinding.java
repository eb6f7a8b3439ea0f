package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import w3.a_2;

/**
 * Binding whose root FrameLayout is its only view.
 */
public final class FrameBinding implements a_2 {
    @NonNull
    public final FrameLayout frameLayout;

    public FrameBinding(@NonNull FrameLayout rootView) {
        this.frameLayout = rootView;
    }

    /**
     * Returns that same FrameLayout.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return frameLayout;
    }
}
