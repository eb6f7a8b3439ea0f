/*
 * Holds a FrameLayout root with an icon, a label and a divider. The caller finds these views and
 * passes them to the constructor, which stores them as given, and getRoot returns the FrameLayout;
 * the class offers no inflate or bind method.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ThumbnailItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView label;

    public ThumbnailItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView label, @NonNull View divider) {
        this.frameLayout = rootView;
        this.icon = icon;
        this.label = label;
        this.divider = divider;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return frameLayout;
    }
}
