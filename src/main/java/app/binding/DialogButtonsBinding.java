package app.binding;

import com.lanlevio.document.reader.my.pdf.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Views of a dialog with a title, a message and two buttons.
 */
public final class DialogButtonsBinding implements ViewBinding {
    @NonNull
    public final MaterialButton negativeButton;

    @NonNull
    public final MaterialButton positiveButton;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * positiveButton and negativeButton are both MaterialButton, and both texts are
     * AppCompatTextView. Swapping either pair compiles but inverts the bindings.
     */
    public DialogButtonsBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton positiveButton, @NonNull MaterialButton negativeButton,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView messageText) {
        this.rootLayout = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogButtonsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogButtonsBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_message, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogButtonsBinding bind(@NonNull View root) {
        return new DialogButtonsBinding((LinearLayout) root, (MaterialButton) ViewBindings.findChildViewById(root, R.id.positiveButton), (MaterialButton) ViewBindings.findChildViewById(root, R.id.negativeButton), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.titleText), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.messageText));
    }
}
