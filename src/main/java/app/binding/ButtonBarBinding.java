/*
 * Pairs a LinearLayout root with one MaterialButton inside it; the class has no inflate or bind
 * method, so the caller finds both views and passes them to the constructor, and getRoot returns
 * the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    public final MaterialButton button;

    @NonNull
    public final LinearLayout rootLayout;

    public ButtonBarBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button) {
        this.rootLayout = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
