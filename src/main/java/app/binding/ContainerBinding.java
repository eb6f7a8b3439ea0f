/*
 * Wraps a single FrameLayout as a ViewBinding: the constructor stores the view the caller passes
 * and getRoot returns it, with no child views and no factory method.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;

    public ContainerBinding(@NonNull FrameLayout rootView) {
        this.frameLayout = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return frameLayout;
    }
}
