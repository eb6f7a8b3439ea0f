package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only contentLayout is exposed, yet inflate requires four other children to exist.
 */
public final class ContentContainerBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;

    @NonNull public final ConstraintLayout contentLayout;

    public ContentContainerBinding(@NonNull final FrameLayout rootView, @NonNull final ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentContainerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent) {
        // Inflated detached so parent can supply layout params, then added to parent explicitly when given.
        final View root = inflater.inflate(2131558799, parent, false);
        if (parent != null) {
            parent.addView(root);
        }

        // Only the content layout is kept; the other required children are just checked.
        if ((AppCompatImageView) ViewBindings.findChildViewById(root, 2131362251) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(2131362251));
        }

        if ((MaterialButton) ViewBindings.findChildViewById(root, 2131362351) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(2131362351));
        }

        // Same ID that FrameContainerBinding only checks; here the view is kept.
        final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131362391);

        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(2131362391));
        }

        if ((TextView) ViewBindings.findChildViewById(root, 2131363426) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(2131363426));
        }

        if ((TextView) ViewBindings.findChildViewById(root, 2131363427) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(2131363427));
        }

        return new ContentContainerBinding((FrameLayout) root, contentLayout);
    }
}
