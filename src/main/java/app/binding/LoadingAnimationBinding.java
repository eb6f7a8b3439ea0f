/*
 * Binds R.layout.loading_animation: a ConstraintLayout root with a Lottie animation view, a
 * ProgressBar and three text labels. Both inflate overloads inflate the layout and pass its root
 * to bind, which finds each child with ViewBindings.findChildViewById, casts it and calls the
 * constructor; getRoot returns the root. No other state is kept.
 */
package app.binding;

import com.lanlevio.document.reader.my.pdf.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class LoadingAnimationBinding implements ViewBinding {
    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ConstraintLayout rootLayout;

    public LoadingAnimationBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animation, @NonNull ProgressBar progress,
            @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo,
            @NonNull AppCompatTextView labelThree) {
        this.rootLayout = rootView;
        this.animation = animation;
        this.progress = progress;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LoadingAnimationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving the root detached and without
        // LayoutParams generated from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingAnimationBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root itself; attaching is
        // then done by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.loading_animation, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LoadingAnimationBinding bind(@NonNull View root) {
        // A missing id yields a null field and a view of another class throws ClassCastException;
        // the three labels share a type, so the argument order must stay labelOne, labelTwo,
        // labelThree.
        return new LoadingAnimationBinding((ConstraintLayout) root, (LottieAnimationView) ViewBindings.findChildViewById(root, R.id.animation), (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.labelOne), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.labelTwo), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.labelThree));
    }
}
