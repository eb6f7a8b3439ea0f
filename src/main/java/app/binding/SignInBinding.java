/*
 * Binds R.layout.activity_feedback, whose LinearLayout root holds an icon, a button, two EditText
 * inputs and a hint text. Both inflate overloads inflate the layout and defer to bind, which finds
 * the five children with ViewBindings.findChildViewById, casts them and hands them to the
 * constructor; getRoot returns the root.
 */
package app.binding;

import com.lanlevio.document.reader.my.pdf.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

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

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SignInBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates detached, with no LayoutParams derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignInBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the LinearLayout root is returned; a true attachToParent
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SignInBinding bind(@NonNull View root) {
        // inputOne and inputTwo are both EditText, so their argument order decides which field
        // gets which input; an absent id leaves its field null.
        return new SignInBinding((LinearLayout) root, (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.icon), (MaterialButton) ViewBindings.findChildViewById(root, R.id.button), (EditText) ViewBindings.findChildViewById(root, R.id.inputOne), (EditText) ViewBindings.findChildViewById(root, R.id.inputTwo), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.hintText));
    }
}
