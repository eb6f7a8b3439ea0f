/*
 * Binds R.layout.activity_account_remove, whose LinearLayout root holds an icon, a button and a
 * label. Both inflate overloads end in bind, which looks up each child by id and passes the typed
 * views to the constructor; getRoot returns the root.
 */
package app.binding;

import com.lanlevio.document.reader.my.pdf.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class FileRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView label;

    public FileRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
            @NonNull MaterialButton button, @NonNull TextView label) {
        this.rootLayout = rootView;
        this.icon = icon;
        this.button = button;
        this.label = label;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FileRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, so the result is detached and gets no LayoutParams derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileRowBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the layout root itself comes back; attaching is done by
        // addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_account_remove, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FileRowBinding bind(@NonNull View root) {
        // ViewBindings.findChildViewById searches the root's children rather than the root itself
        // and returns null when an id is absent, which leaves that field null; a view of another
        // class fails its cast with ClassCastException.
        return new FileRowBinding((LinearLayout) root, (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.icon), (MaterialButton) ViewBindings.findChildViewById(root, R.id.button), (TextView) ViewBindings.findChildViewById(root, R.id.label));
    }
}
