/*
 * Inflates the scan guide layout and keeps only its FrameLayout root and content layout, after
 * checking that the guide image, button, title and message also exist. Each missing child stops
 * inflation with a NullPointerException naming its resource, so a returned binding always has
 * every checked view present.
 */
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
import com.lanlevio.document.reader.my.pdf.R;

public final class ContentContainerBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;

    @NonNull public final ConstraintLayout contentLayout;

    /**
     * Built only from inflate here, after contentLayout has passed its null check.
     */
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
        final View root = inflater.inflate(R.layout.scan_guide, parent, false);
        if (parent != null) {
            parent.addView(root);
        }

        // Only the content layout is kept; the other required children are just checked.
        if ((AppCompatImageView) ViewBindings.findChildViewById(root, R.id.guideImage) == null) {
            // getResourceName turns the integer ID into its package:type/name form, so the message
            // names the view that is absent.
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(R.id.guideImage));
        }

        if ((MaterialButton) ViewBindings.findChildViewById(root, R.id.guideButton) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(R.id.guideButton));
        }

        // Held in a local because it alone becomes a field.
        final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.contentLayout);

        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(R.id.contentLayout));
        }

        // Checks run in the order image, button, content, title, message; the first one absent
        // throws, so the error names only that view.
        if ((TextView) ViewBindings.findChildViewById(root, R.id.guideTitle) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(R.id.guideTitle));
        }

        if ((TextView) ViewBindings.findChildViewById(root, R.id.guideMessage) == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    root.getResources().getResourceName(R.id.guideMessage));
        }

        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new ContentContainerBinding((FrameLayout) root, contentLayout);
    }
}
