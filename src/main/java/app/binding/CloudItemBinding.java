/*
 * Keeps the views of one cloud file row exactly as the constructor receives them; getRoot hands
 * back the outer root, not the inner itemLayout.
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

/** Views of one cloud file row (layout item_cloud_file). */
public final class CloudItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final View divider;
    @NonNull public final ImageView checkView;
    @NonNull public final AppCompatTextView dateText;
    @NonNull public final ImageView iconView;
    @NonNull public final AppCompatImageView moreButton;
    @NonNull public final AppCompatTextView nameText;
    @NonNull public final ConstraintLayout itemLayout;
    @NonNull public final RelativeLayout circleContainer;

    public CloudItemBinding(@NonNull ConstraintLayout root, @NonNull View divider, @NonNull ImageView checkView,
            @NonNull AppCompatTextView dateText, @NonNull ImageView iconView, @NonNull AppCompatImageView moreButton,
            @NonNull AppCompatTextView nameText, @NonNull ConstraintLayout itemLayout, @NonNull RelativeLayout circleContainer) {
        this.root = root;
        this.divider = divider;
        this.checkView = checkView;
        this.dateText = dateText;
        this.iconView = iconView;
        this.moreButton = moreButton;
        this.nameText = nameText;
        this.itemLayout = itemLayout;
        this.circleContainer = circleContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
