/*
 * Keeps one language row's root, check mark and name as passed in; getRoot returns the
 * ConstraintLayout root.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** One row of the language list (overlay_widget_main): check mark and language name. */
public final class LanguageItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final AppCompatImageView checkmark;
    @NonNull public final AppCompatTextView title;

    /**
     * References are stored unchanged, with no run-time null check.
     */
    public LanguageItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView checkmark,
            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.checkmark = checkmark;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
