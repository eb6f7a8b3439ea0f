package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Groups a ProgressBar and its status text under a ConstraintLayout root. The fields are final, so
 * a different view tree needs a new binding.
 */
public final class ProgressStatusBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final AppCompatTextView text;

    public ProgressStatusBinding(
            @NonNull ConstraintLayout root,
            @NonNull ProgressBar progress,
            @NonNull AppCompatTextView text
    ) {
        this.root = root;
        this.progress = progress;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
