/*
 * Holds a ConstraintLayout root and the LinearLayout content inside it, both passed in through the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class SimpleContainerBinding implements ViewBinding {
    @NonNull public final LinearLayout contentLayout;

    @NonNull public final ConstraintLayout rootView;

    public SimpleContainerBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
