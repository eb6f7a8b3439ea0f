/*
 * Wraps one FrameLayout as a ViewBinding: the constructor stores the caller's view and getRoot
 * returns it, with no child views and no inflate or bind method.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;

    public FrameBinding(@NonNull FrameLayout rootView) {
        this.frameLayout = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return frameLayout;
    }
}
