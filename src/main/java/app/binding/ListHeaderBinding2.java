/*
 * Binds the dialog_retain_desc2 layout: a LinearLayout root holding an action button, an inner
 * LinearLayout and five texts. inflate creates the layout and attaches it to the parent only when
 * asked. It then finds each child by id beneath the new root and passes them to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import com.lanlevio.document.reader.my.pdf.R;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ListHeaderBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView summaryText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatTextView badgeText;

    /**
     * Parameter order differs from field order, because titleText comes before container. Callers
     * must pass them in this parameter order, as inflate does.
     */
    public ListHeaderBinding2(
            @NonNull LinearLayout root,
            @NonNull MaterialButton actionButton,
            @NonNull AppCompatTextView titleText,
            @NonNull LinearLayout container,
            @NonNull AppCompatTextView summaryText,
            @NonNull AppCompatTextView detailText,
            @NonNull AppCompatTextView footerText,
            @NonNull AppCompatTextView badgeText
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.container = container;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.badgeText = badgeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ListHeaderBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns this layout's own root. A non-null parent
        // still supplies layout params, and the attach happens on the next line only when
        // requested.
        View root = inflater.inflate(R.layout.dialog_retain_desc2, parent, false);
        if (attachToParent) parent.addView(root);
        // Each lookup result is inferred to its constructor parameter type. A view with a matching
        // id but another class throws ClassCastException, and the root must be a LinearLayout for
        // the cast.
        return new ListHeaderBinding2((LinearLayout) root,
                ViewBindings.findChildViewById(root, R.id.actionButton),
                ViewBindings.findChildViewById(root, R.id.titleText),
                ViewBindings.findChildViewById(root, R.id.container),
                ViewBindings.findChildViewById(root, R.id.summaryText),
                ViewBindings.findChildViewById(root, R.id.detailText),
                ViewBindings.findChildViewById(root, R.id.footerText),
                ViewBindings.findChildViewById(root, R.id.badgeText));
    }
}
