/*
 * Inflates a single tab view whose root is itself the tab text, so rootView and tabText hold the
 * same TextView. getTabLabel returns that view as well.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.CustomTabLayout;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import com.lanlevio.document.reader.my.pdf.R;

public final class TabItemBinding implements ViewBinding {
    @NonNull public final TextView rootView;

    @NonNull public final TextView tabText;

    public TabItemBinding(@NonNull final TextView rootView, @NonNull final TextView tabText) {
        this.rootView = rootView;
        this.tabText = tabText;
    }

    /** The name the cloud upload tabs use for tabText. */
    @NonNull
    public TextView getTabLabel() {
        return tabText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static TabItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final CustomTabLayout parent) {
        // Inflated detached even with a tab layout parent, which then only supplies layout params.
        final View root = inflater.inflate(R.layout.tab_item, parent, false);

        // If inflation returned null, this throws a NullPointerException with the message
        // rootView.
        Objects.requireNonNull(root, "rootView");

        // The inflated root is the tab's text view itself.
        final TextView tabText = (TextView) root;
        // The cast throws ClassCastException if the tab layout's root is not a TextView.
        return new TabItemBinding(tabText, tabText);
    }
}
