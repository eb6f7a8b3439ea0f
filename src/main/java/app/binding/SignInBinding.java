package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Views of a sign-in form with two text inputs, a hint, an icon and a button.
 */
public final class SignInBinding implements ViewBinding {
    @NonNull
    public final MaterialButton button;

    @NonNull
    public final EditText inputOne;

    @NonNull
    public final EditText inputTwo;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView hintText;

    /**
     * inputOne and inputTwo are both EditText and positional. Swapping them at the call site
     * compiles but reverses which input is read as which.
     */
    public SignInBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
            @NonNull MaterialButton button, @NonNull EditText inputOne,
            @NonNull EditText inputTwo, @NonNull AppCompatTextView hintText) {
        this.rootLayout = rootView;
        this.icon = icon;
        this.button = button;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.hintText = hintText;
    }

    /**
     * Returns rootView as passed.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
