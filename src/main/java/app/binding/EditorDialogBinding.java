/*
 * Holds an input dialog's LinearLayout root with its icon, two buttons, edit field and title,
 * message, hint and counter texts. All views come in through the constructor and are stored
 * unchanged; getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class EditorDialogBinding implements ViewBinding {
    @NonNull public final EditText editText;

    @NonNull public final ImageView iconView;

    @NonNull public final LinearLayout rootView;

    @NonNull public final MaterialButton negativeButton;

    @NonNull public final MaterialButton positiveButton;

    @NonNull public final AppCompatTextView titleText;

    @NonNull public final AppCompatTextView messageText;

    @NonNull public final AppCompatTextView hintText;

    @NonNull public final AppCompatTextView counterText;

    /**
     * After the root come the icon, the positive then negative button, the edit field, then title,
     * message, hint and counter texts; the buttons share a type, as do the four texts, so a
     * misordered call still compiles.
     */
    public EditorDialogBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView iconView,
            @NonNull final MaterialButton positiveButton, @NonNull final MaterialButton negativeButton,
            @NonNull final EditText editText, @NonNull final AppCompatTextView titleText,
            @NonNull final AppCompatTextView messageText, @NonNull final AppCompatTextView hintText,
            @NonNull final AppCompatTextView counterText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.editText = editText;
        this.titleText = titleText;
        this.messageText = messageText;
        this.hintText = hintText;
        this.counterText = counterText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
