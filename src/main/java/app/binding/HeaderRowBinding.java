package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

/**
 * toolbar is a nested IconTextRowBinding, so its views are reached through it rather than stored
 * here.
 */
public final class HeaderRowBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final AppCompatTextView primaryText;

    @NonNull public final AppCompatTextView secondaryText;

    @NonNull public final IconTextRowBinding toolbar;

    /**
     * Order is root, toolbar, primary text, secondary text.
     */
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
}
