package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import w3.a_2;

/**
 * A root FrameLayout and nothing else, the same shape as FrameBinding.
 */
public final class ContainerBinding implements a_2 {
    @NonNull
    public final FrameLayout frameLayout;

    public ContainerBinding(@NonNull FrameLayout rootView) {
        this.frameLayout = rootView;
    }

    /**
     * Returns that FrameLayout.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return frameLayout;
    }
}
