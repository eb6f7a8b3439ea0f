/*
 * Has no inflate or bind method: the caller finds the nine views of an upload row and passes them
 * in, and getRoot returns the outer ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlevio.document.reader.my.pdf.ui.widget.GradientTextView;

/** Views of one row of the cloud upload list (layout item_upload_document). */
public final class DocumentItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final CircularProgressIndicator progressBar;
    @NonNull public final View divider;
    @NonNull public final AppCompatTextView dateText;
    @NonNull public final ImageView iconView;
    @NonNull public final AppCompatTextView nameText;
    @NonNull public final AppCompatImageView actionButton;
    @NonNull public final RelativeLayout circleContainer;
    @NonNull public final GradientTextView labelText;

    public DocumentItemBinding(@NonNull ConstraintLayout root, @NonNull CircularProgressIndicator progressBar,
            @NonNull View divider, @NonNull AppCompatTextView dateText, @NonNull ImageView iconView,
            @NonNull AppCompatTextView nameText, @NonNull AppCompatImageView actionButton,
            @NonNull RelativeLayout circleContainer, @NonNull GradientTextView labelText) {
        this.root = root;
        this.progressBar = progressBar;
        this.divider = divider;
        this.dateText = dateText;
        this.iconView = iconView;
        this.nameText = nameText;
        this.actionButton = actionButton;
        this.circleContainer = circleContainer;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
