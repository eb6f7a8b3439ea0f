/*
 * Binds a card already in the hierarchy: an icon, title and subtitle under a ConstraintLayout
 * root. bind checks each child and throws a NullPointerException naming the first one absent, so a
 * returned binding has all three; ProgressCardBinding binds its four card includes through here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanlevio.document.reader.my.pdf.R;

public final class ItemCardBinding implements ViewBinding {
    @NonNull public final ImageView iconView;

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final AppCompatTextView subtitleText;

    @NonNull public final AppCompatTextView titleText;

    public ItemCardBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView iconView,
            @NonNull final AppCompatTextView titleText, @NonNull final AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull final View rootView) {
        // The IDs looked up are cardIcon, cardTitle and cardSubtitle, not the field names, so a
        // layout must use those IDs.
        final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cardIcon);

        if (iconView == null) {
            // getResourceName gives the ID's package:type/name form, so the message names the
            // absent view.
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.cardIcon));
        }

        final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.cardTitle);

        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.cardTitle));
        }

        // Checked in order icon, title, subtitle; if several are absent only the first is
        // reported.
        final AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.cardSubtitle);

        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.cardSubtitle));
        }

        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new ItemCardBinding((ConstraintLayout) rootView, iconView, titleText, subtitleText);
    }
}
