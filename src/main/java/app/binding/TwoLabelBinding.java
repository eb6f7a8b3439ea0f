package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is itself an AppCompatTextView, so getRoot returns a text view, with labelOne as a
 * second one.
 */
public final class TwoLabelBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView rootLayout;

    /**
     * Both parameters share a type, and rootView comes first.
     */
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
}
