/*
 * Holds the views of a screen whose LinearLayout root contains a bottom bar, icons, frames,
 * progress views, a message, an overlay and a ViewStub, plus two nested bindings for sub-layouts.
 * There is no inflate or bind method, so a caller builds and passes every part, including the
 * nested IconButtonRowBinding and TextStackBinding objects; the constructor stores them and
 * getRoot returns the root, which is held in the field container.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;

public final class ReaderScreenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final FrameLayout adFrame;

    @NonNull
    public final FrameLayout bannerFrame;

    @NonNull
    public final AppCompatImageView menuIcon;

    @NonNull
    public final IconButtonRowBinding emptyState;

    /**
     * A ViewStub removes itself from the hierarchy once ViewStub.inflate runs, so after that this
     * reference points to a detached view and the inflated layout must be taken from inflate's
     * return value.
     */
    @NonNull
    public final ViewStub stub;

    @NonNull
    public final LinearProgressIndicator progress;

    @NonNull
    public final MaxHeightFrameLayout listFrame;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextStackBinding loadingState;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final View overlay;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ProgressBar spinner;

    @NonNull
    public final ImageView searchIcon;

    /**
     * closeIcon and searchIcon share ImageView, bannerFrame and adFrame share FrameLayout, and
     * menuIcon is an AppCompatImageView, a subclass of ImageView, so several swaps compile
     * silently.
     */
    public ReaderScreenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
            @NonNull AppCompatImageView menuIcon, @NonNull ImageView closeIcon,
            @NonNull ImageView searchIcon, @NonNull MaxHeightFrameLayout listFrame,
            @NonNull FrameLayout bannerFrame, @NonNull FrameLayout adFrame,
            @NonNull IconButtonRowBinding emptyState,
            @NonNull TextStackBinding loadingState, @NonNull ProgressBar spinner,
            @NonNull LinearProgressIndicator progress, @NonNull AppCompatTextView messageText,
            @NonNull View overlay, @NonNull ViewStub stub) {
        this.container = rootView;
        this.bottomBar = bottomBar;
        this.menuIcon = menuIcon;
        this.closeIcon = closeIcon;
        this.searchIcon = searchIcon;
        this.listFrame = listFrame;
        this.bannerFrame = bannerFrame;
        this.adFrame = adFrame;
        this.emptyState = emptyState;
        this.loadingState = loadingState;
        this.spinner = spinner;
        this.progress = progress;
        this.messageText = messageText;
        this.overlay = overlay;
        this.stub = stub;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return container;
    }
}
