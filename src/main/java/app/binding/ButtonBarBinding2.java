package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Stores a LinearLayout root and one MaterialButton. getRoot returns the root, not the button.
 */
public final class ButtonBarBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton allowView;

    public ButtonBarBinding2(@NonNull LinearLayout root, @NonNull MaterialButton allowView) {
        this.root = root;
        this.allowView = allowView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
