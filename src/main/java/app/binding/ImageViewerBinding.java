/*
 * Binds an image preview screen: a ConstraintLayout root with a close icon, a subsampling zoomable
 * image view, a progress bar and a page text. Both inflate overloads end in bind, which casts the
 * root and looks up each child with ViewBindings.findChildViewById.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.document.reader.my.pdf.R;

public final class ImageViewerBinding implements ViewBinding {
    @NonNull public final AppCompatImageView closeIcon;

    @NonNull public final SubsamplingScaleImageView imageView;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final AppCompatTextView pageText;

    public ImageViewerBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatImageView closeIcon,
            @NonNull final SubsamplingScaleImageView imageView,
            @NonNull final ProgressBar progressBar,
            @NonNull final AppCompatTextView pageText) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.pageText = pageText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageViewerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // With no parent and no attachment, the root gets no layout params from a parent
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageViewerBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; with attachToParent true the root is added by hand, so parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageViewerBinding bind(@NonNull View root) {
        // Lookups are not null-checked here, so an absent ID is passed on as null; the root must
        // be a ConstraintLayout or the cast throws ClassCastException.
        return new ImageViewerBinding((ConstraintLayout) root, (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.closeIcon), (SubsamplingScaleImageView) ViewBindings.findChildViewById(root, R.id.imageView), (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar), (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.pageText));
    }
}
