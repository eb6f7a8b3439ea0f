/*
 * Binds a list row already in the hierarchy: an icon, title and subtitle under a ConstraintLayout
 * root. bind finds each child by ID and builds the binding in one step; getRoot returns the row.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanlevio.document.reader.my.pdf.R;

public final class ListItemBinding implements ViewBinding {
    @NonNull public final AppCompatImageView iconView;

    @NonNull public final AppCompatTextView titleText;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final AppCompatTextView subtitleText;

    public ListItemBinding(@NonNull final ConstraintLayout rootView, @NonNull final AppCompatImageView iconView,
            @NonNull final AppCompatTextView titleText, @NonNull final AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding bind(@NonNull final View rootView) {
        // findChildViewById's generic return infers each parameter's type; results are not
        // null-checked, and the root must be a ConstraintLayout or the cast throws
        // ClassCastException.
        return new ListItemBinding((ConstraintLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.iconView),
                ViewBindings.findChildViewById(rootView, R.id.titleText),
                ViewBindings.findChildViewById(rootView, R.id.subtitleText));
    }
}
