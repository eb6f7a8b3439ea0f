/*
 * Builds the dialog_progress layout: a ConstraintLayout with a ProgressBar and a status text. The
 * one-argument inflate delegates to the three-argument form with no parent. That form inflates,
 * attaches if asked, and hands the root to bind, which finds progress and text by id. bind also
 * works on a view inflated elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.document.reader.my.pdf.R;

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

    @NonNull
    public static ProgressStatusBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Passes false with the null parent, so the later addView on the parent is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressStatusBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_progress, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ProgressStatusBinding bind(@NonNull View root) {
        // The explicit casts fix the found views as ProgressBar and AppCompatTextView. A view with
        // the right id but another class throws ClassCastException here, as does a root that is
        // not a ConstraintLayout.
        return new ProgressStatusBinding((ConstraintLayout) root, (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.text));
    }
}
