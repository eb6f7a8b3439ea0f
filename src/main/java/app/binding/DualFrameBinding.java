/*
 * Binds an outer FrameLayout and a second FrameLayout, fragmentContainerView3, both supplied by
 * the caller. getRoot returns the outer frame, which is the view to attach.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class DualFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout fragmentContainerView3;

    public DualFrameBinding(
            @NonNull FrameLayout root,
            @NonNull FrameLayout fragmentContainerView3
    ) {
        this.root = root;
        this.fragmentContainerView3 = fragmentContainerView3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
