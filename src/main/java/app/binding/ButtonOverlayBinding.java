/*
 * Pairs a ConstraintLayout root with one MaterialButton, both located by the caller; nothing is
 * inflated or looked up here.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonOverlayBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton editorToolButton;

    /**
     * Stores both references exactly as given; nothing checks that the button sits under the root.
     */
    public ButtonOverlayBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton editorToolButton
    ) {
        this.root = root;
        this.editorToolButton = editorToolButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
