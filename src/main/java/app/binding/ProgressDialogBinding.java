/*
 * Holds a ConstraintLayout root with two linear progress indicators and four text views (title,
 * value, caption, footer). Nothing here inflates or looks up views; the caller passes them all to
 * the constructor, which stores them, and getRoot returns the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final LinearProgressIndicator progressOne;

    @NonNull
    public final LinearProgressIndicator progressTwo;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView valueText;

    /**
     * progressOne and progressTwo share a type, as do the four text views, so the compiler accepts
     * them in any order; the call must follow title, value, caption, footer.
     */
    public ProgressDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearProgressIndicator progressOne,
            @NonNull LinearProgressIndicator progressTwo,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView valueText,
            @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView footerText) {
        this.rootLayout = rootView;
        this.progressOne = progressOne;
        this.progressTwo = progressTwo;
        this.titleText = titleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
