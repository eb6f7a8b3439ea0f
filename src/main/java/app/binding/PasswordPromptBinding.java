/*
 * Holds a LinearLayout root with an icon, a MaterialButton and a TextView. The class has no
 * inflate or bind method: a caller finds the three children and passes them with the root to the
 * constructor, which stores them, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class PasswordPromptBinding implements ViewBinding {
    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView textView;

    public PasswordPromptBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
            @NonNull MaterialButton actionButton, @NonNull TextView textView) {
        this.rootLayout = rootView;
        this.icon = icon;
        this.actionButton = actionButton;
        this.textView = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
