/*
 * Groups a LinearLayout root, an inner LinearLayout and two text views, primary and secondary. The
 * caller locates every view and passes it in; the constructor stores them and getRoot returns the
 * outer layout. Both text views share a type, so swapping them in the call compiles silently.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class FileInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppCompatTextView primaryText;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView secondaryText;

    public FileInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText) {
        this.rootLayout = rootView;
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
