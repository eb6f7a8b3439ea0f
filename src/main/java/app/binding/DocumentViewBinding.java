/*
 * Holds a document screen's ConstraintLayout root with its top-bar icons, title and page count
 * texts, a divider, a progress bar, and the content and overlay frames. Every view arrives through
 * the constructor and is stored unchanged; getRoot returns the ConstraintLayout, so the whole
 * screen tree is what callers attach.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DocumentViewBinding implements ViewBinding {
    @NonNull public final FrameLayout overlayFrame;

    @NonNull public final AppCompatImageView backIcon;

    @NonNull public final AppCompatImageView shareIcon;

    @NonNull public final AppCompatImageView menuIcon;

    @NonNull public final AppCompatImageView favoriteIcon;

    /**
     * A MaxHeightFrameLayout, an app widget; this class only holds the reference.
     */
    @NonNull public final MaxHeightFrameLayout contentFrame;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final AppCompatTextView titleText;

    /**
     * Distinct from titleText only by argument position, since both share a type.
     */
    @NonNull public final AppCompatTextView pageCountText;

    /**
     * Typed as a plain View, so any view kind may be passed.
     */
    @NonNull public final View dividerView;

    /**
     * overlayFrame comes eighth though declared first. The four icons share one type, so the
     * compiler cannot catch a wrong order.
     */
    public DocumentViewBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatImageView backIcon, @NonNull final AppCompatImageView shareIcon,
            @NonNull final AppCompatImageView menuIcon, @NonNull final AppCompatImageView favoriteIcon,
            @NonNull final MaxHeightFrameLayout contentFrame, @NonNull final ProgressBar progressBar,
            @NonNull final FrameLayout overlayFrame, @NonNull final AppCompatTextView titleText,
            @NonNull final AppCompatTextView pageCountText, @NonNull final View dividerView) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.menuIcon = menuIcon;
        this.favoriteIcon = favoriteIcon;
        this.contentFrame = contentFrame;
        this.progressBar = progressBar;
        this.overlayFrame = overlayFrame;
        this.titleText = titleText;
        this.pageCountText = pageCountText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
