/*
 * Holds a ConstraintLayout root and two ImageViews. Callers find the views and call the
 * constructor directly, as there is no factory method; getRoot returns the root. imageOne and
 * imageTwo share a type, so the compiler does not check their argument order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageSwitcherBinding implements ViewBinding {
    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ConstraintLayout rootLayout;

    public ImageSwitcherBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageOne, @NonNull ImageView imageTwo) {
        this.rootLayout = rootView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
