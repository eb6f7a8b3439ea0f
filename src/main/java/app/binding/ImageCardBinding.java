/*
 * Holds a ConstraintLayout root and one ImageView, both passed in already found. Nothing is
 * inflated or looked up here, and getRoot returns the ConstraintLayout, so the whole card is what
 * gets attached.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    public ImageCardBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView imageView
    ) {
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
