/*
 * Binds a row layout made of one icon and two texts, and checks that each is present. bind looks
 * up itemDate, itemIcon and itemName beneath the given view, in that order. It stores them as
 * homeItemTitle, iconFiles and title. The constructor can also be called directly with views found
 * elsewhere.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanlevio.document.reader.my.pdf.R;

public final class IconTextRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView homeItemTitle;

    @NonNull
    public final AppCompatImageView iconFiles;

    @NonNull
    public final AppCompatTextView title;

    public IconTextRowBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatTextView homeItemTitle,
            @NonNull AppCompatImageView iconFiles,
            @NonNull AppCompatTextView title
    ) {
        this.root = root;
        this.homeItemTitle = homeItemTitle;
        this.iconFiles = iconFiles;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static IconTextRowBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so when a lookup fails it still names
        // the view that was missing.
        int id;
        // The labeled block lets any failed lookup fall out to the throw below; a full success
        // returns from inside it.
        missingId: {
            id = R.id.itemDate;
            AppCompatTextView homeItemTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.itemDate);
            if (homeItemTitle != null) {
                id = R.id.itemIcon;
                AppCompatImageView iconFiles = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.itemIcon);
                if (iconFiles != null) {
                    id = R.id.itemName;
                    AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.itemName);
                    if (title != null) {
                        return new IconTextRowBinding((ConstraintLayout) rootView, homeItemTitle, iconFiles, title);
                    }
                }
            }
            break missingId;
        }
        // Example: if itemDate and itemIcon are found but itemName is not, id still holds
        // R.id.itemName. The message then ends with that resource's full name as returned by
        // getResourceName, in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
