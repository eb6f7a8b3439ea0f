/*
 * Gives typed access to the R.layout.dialog_message layout: a title, a message and positive and
 * negative buttons under a LinearLayout root. inflate creates the layout, optionally adds it to a
 * parent, then looks up the four children by id and hands everything to the constructor, which
 * just stores them; getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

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
    public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root rather than parent,
        // which the LinearLayout cast below needs; parent still supplies the LayoutParams type.
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_message, parent, false);
        if (attachToParent) parent.addView(root);
        return new DialogButtonsBinding((LinearLayout) root, root.findViewById(R.id.positiveButton),
                root.findViewById(R.id.negativeButton), root.findViewById(R.id.titleText), root.findViewById(R.id.messageText));
    }
}
