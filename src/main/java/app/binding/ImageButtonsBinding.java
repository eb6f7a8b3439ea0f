/*
 * Holds a ConstraintLayout with an image and two buttons, all supplied through the constructor;
 * getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ImageButtonsBinding implements ViewBinding {
    @NonNull public final MaterialButton firstButton;

    @NonNull public final MaterialButton secondButton;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final AppCompatImageView imageView;

    /**
     * The image comes first, then first and second buttons; the two buttons share a type, so
     * swapping them compiles unnoticed.
     */
    public ImageButtonsBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatImageView imageView,
            @NonNull final MaterialButton firstButton, @NonNull final MaterialButton secondButton) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
