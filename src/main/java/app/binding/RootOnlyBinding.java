/*
 * Wraps a ConstraintLayout supplied by the caller and nothing else. The root field and getRoot
 * give the same view, and there are no child lookups or inflation.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public RootOnlyBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
