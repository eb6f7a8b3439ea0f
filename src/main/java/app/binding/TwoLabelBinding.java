/*
 * Binds R.layout.item_search_history, whose root is a single AppCompatTextView. inflate creates
 * it, optionally adds it to parent, and builds the binding with that one view in both fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

public final class TwoLabelBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView rootLayout;

    public TwoLabelBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView labelOne) {
        this.rootLayout = rootView;
        this.labelOne = labelOne;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TwoLabelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast requires the layout root to be an AppCompatTextView; with attachToParent true,
        // parent must be non-null for addView.
        AppCompatTextView root = (AppCompatTextView) inflater.inflate(R.layout.item_search_history, parent, false);
        if (attachToParent) parent.addView(root);
        // rootLayout and labelOne are the same object, so a change made through either field shows
        // through the other.
        return new TwoLabelBinding(root, root);
    }
}
