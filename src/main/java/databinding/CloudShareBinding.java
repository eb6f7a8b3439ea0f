/*
 * Holds the cloud share screen's views as fields: the root, a back button, two copy buttons, three
 * labels, and the link and share texts. The constructor stores whatever views the caller passes,
 * in parameter order, and getRoot returns the root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** Views of the cloud share screen (layout activity_cloud_share). */
public final class CloudShareBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final AppCompatImageView backButton;
    @NonNull public final AppCompatImageView copyButton;
    @NonNull public final AppCompatImageView copyLinkButton;
    @NonNull public final AppCompatTextView label1;
    @NonNull public final AppCompatTextView label2;
    @NonNull public final AppCompatTextView label3;
    @NonNull public final AppCompatTextView linkText;
    @NonNull public final AppCompatTextView shareText;

    /**
     * Parameters are positional and several share a type, so swapping two image views or two text
     * views still compiles but puts the wrong view in a field.
     */
    public CloudShareBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backButton,
            @NonNull AppCompatImageView copyButton, @NonNull AppCompatImageView copyLinkButton,
            @NonNull AppCompatTextView label1, @NonNull AppCompatTextView label2, @NonNull AppCompatTextView label3,
            @NonNull AppCompatTextView linkText, @NonNull AppCompatTextView shareText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.copyButton = copyButton;
        this.copyLinkButton = copyLinkButton;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.linkText = linkText;
        this.shareText = shareText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
