/*
 * Groups a LinearLayout root with a MaterialButton and an AppCompatTextView, all supplied by the
 * caller, and returns the LinearLayout from getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class LabeledButtonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton buttonView;

    @NonNull
    public final AppCompatTextView labelText;

    /**
     * The parameter order is root, button, text. The button and text parameters have unrelated
     * types, so passing them swapped fails to compile instead of mixing up the fields.
     */
    public LabeledButtonBinding(
            @NonNull LinearLayout root,
            @NonNull MaterialButton buttonView,
            @NonNull AppCompatTextView labelText
    ) {
        this.root = root;
        this.buttonView = buttonView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
