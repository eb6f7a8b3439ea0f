/*
 * Inflates the file info dialog and binds its primary and secondary texts plus an included toolbar
 * row, which is wrapped in its own IconTextRowBinding. getRoot returns the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

public final class HeaderRowBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final AppCompatTextView primaryText;

    @NonNull public final AppCompatTextView secondaryText;

    @NonNull public final IconTextRowBinding toolbar;

    public HeaderRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final IconTextRowBinding toolbar, @NonNull final AppCompatTextView primaryText,
            @NonNull final AppCompatTextView secondaryText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; with attachToParent true the root is added by hand, so parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.dialog_file_info, parent, false);
        if (attachToParent) parent.addView(root);
        // Only the toolbar include goes through a nested bind; the text lookups are passed
        // unchecked, typed by findViewById's generic return.
        return new HeaderRowBinding((LinearLayout) root, IconTextRowBinding.bind(root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.primaryText), root.findViewById(R.id.secondaryText));
    }
}
