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

/**
 * Holder of eleven required views. Nothing is looked up here, so the caller resolves every view
 * first.
 */
public final class DocumentViewBinding implements ViewBinding {
    @NonNull public final FrameLayout containerLayout;

    @NonNull public final AppCompatImageView copyIcon;

    @NonNull public final AppCompatImageView findMinusIcon;

    @NonNull public final AppCompatImageView findPlusIcon;

    @NonNull public final AppCompatImageView actionIcon;

    @NonNull public final MaxHeightFrameLayout maxHeightLayout;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final AppCompatTextView findSearchText;

    @NonNull public final AppCompatTextView secondaryText;

    @NonNull public final View dividerView;

    /**
     * containerLayout comes eighth though declared first. The four icons share one type, so the
     * compiler cannot catch a wrong order.
     */
    public DocumentViewBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatImageView copyIcon, @NonNull final AppCompatImageView findMinusIcon,
            @NonNull final AppCompatImageView findPlusIcon, @NonNull final AppCompatImageView actionIcon,
            @NonNull final MaxHeightFrameLayout maxHeightLayout, @NonNull final ProgressBar progressBar,
            @NonNull final FrameLayout containerLayout, @NonNull final AppCompatTextView findSearchText,
            @NonNull final AppCompatTextView secondaryText, @NonNull final View dividerView) {
        this.rootView = rootView;
        this.copyIcon = copyIcon;
        this.findMinusIcon = findMinusIcon;
        this.findPlusIcon = findPlusIcon;
        this.actionIcon = actionIcon;
        this.maxHeightLayout = maxHeightLayout;
        this.progressBar = progressBar;
        this.containerLayout = containerLayout;
        this.findSearchText = findSearchText;
        this.secondaryText = secondaryText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
