/*
 * Inflates the animation container layout and keeps only its FrameLayout root, after confirming
 * that a content layout and a Lottie animation view exist inside it. Each absent child throws a
 * NullPointerException naming its resource, so a returned binding implies both were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanlevio.document.reader.my.pdf.R;

public final class FrameContainerBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;

    public FrameContainerBinding(@NonNull final FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent) {
        // Inflated detached, then added to parent explicitly when one is given, so the returned
        // root is already in the hierarchy.
        final View root = inflater.inflate(R.layout.lottie_container, parent, false);
        if (parent != null) {
            parent.addView(root);
        }

        // Required children are only checked, not kept.
        if ((ConstraintLayout) ViewBindings.findChildViewById(root, R.id.contentLayout) == null) {
            // getResourceName turns the integer ID into its package:type/name form so the message
            // names the absent view.
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(R.id.contentLayout));
        }

        // contentLayout is checked first, so if both are absent only contentLayout is reported.
        if ((LottieAnimationView) ViewBindings.findChildViewById(root, R.id.lottieView) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(R.id.lottieView));
        }

        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new FrameContainerBinding((FrameLayout) root);
    }
}
