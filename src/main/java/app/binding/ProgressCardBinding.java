/*
 * Inflates the title page screen and binds its four card includes, a linear progress indicator,
 * title, value and caption texts and a divider. Each card include is wrapped by
 * ItemCardBinding.bind, so the cards' own children are checked while the other lookups are passed
 * unchecked.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import com.lanlevio.document.reader.my.pdf.R;

public final class ProgressCardBinding implements ViewBinding {
    @NonNull public final AppCompatTextView captionText;

    @NonNull public final View dividerView;

    /**
     * Declared before firstItem, but the constructor takes the cards first to fourth.
     */
    @NonNull public final ItemCardBinding fourthItem;

    @NonNull public final ItemCardBinding firstItem;

    @NonNull public final LinearProgressIndicator progressBar;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final ItemCardBinding secondItem;

    @NonNull public final ItemCardBinding thirdItem;

    @NonNull public final AppCompatTextView titleText;

    @NonNull public final AppCompatTextView valueText;

    public ProgressCardBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ItemCardBinding firstItem, @NonNull final ItemCardBinding secondItem,
            @NonNull final ItemCardBinding thirdItem, @NonNull final ItemCardBinding fourthItem,
            @NonNull final LinearProgressIndicator progressBar, @NonNull final AppCompatTextView titleText,
            @NonNull final AppCompatTextView valueText, @NonNull final AppCompatTextView captionText,
            @NonNull final View dividerView) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes get no LayoutParams from a
        // container; the caller attaches it.
        View root = inflater.inflate(R.layout.activity_title_page, null, false);
        // Each card lookup goes through ItemCardBinding.bind, which throws a NullPointerException
        // if a card lacks its icon, title or subtitle; the root must be a ConstraintLayout or the
        // cast throws ClassCastException.
        return new ProgressCardBinding((ConstraintLayout) root,
                ItemCardBinding.bind(root.findViewById(R.id.firstItem)),
                ItemCardBinding.bind(root.findViewById(R.id.secondItem)),
                ItemCardBinding.bind(root.findViewById(R.id.thirdItem)),
                ItemCardBinding.bind(root.findViewById(R.id.fourthItem)),
                root.findViewById(R.id.progressBar), root.findViewById(R.id.titleText),
                root.findViewById(R.id.valueText), root.findViewById(R.id.captionText),
                root.findViewById(R.id.dividerView));
    }
}
