/*
 * Keeps the six views of the language screen as handed to the constructor, with getRoot returning
 * the root LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout;

/** The language screen (overlay_bubble_view): back and done buttons, native ad slot, language list. */
public final class LanguageBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final AppCompatImageView backButton;
    @NonNull public final MaterialButton doneButton;
    /**
     * The ad slot is the app's MaxHeightFrameLayout, not a plain FrameLayout, so code filling it
     * works with that widget's own API.
     */
    @NonNull public final MaxHeightFrameLayout adContainer;
    @NonNull public final RecyclerView languageList;
    @NonNull public final Space spacer;

    public LanguageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backButton,
            @NonNull MaterialButton doneButton, @NonNull MaxHeightFrameLayout adContainer,
            @NonNull RecyclerView languageList, @NonNull Space spacer) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.adContainer = adContainer;
        this.languageList = languageList;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
