/*
 * Holds the root container and three action labels of the cloud file sheet, which bind finds by id
 * under the inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

/** Views of a cloud file's sheet (layout cloud_file_detail): its actions. */
public final class CloudFileDetailBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView primaryOptionTxt;
    @NonNull public final TextView downloadLocalTxt;
    @NonNull public final TextView downloadOtherTxt;

    public CloudFileDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryOptionTxt,
            @NonNull TextView downloadLocalTxt, @NonNull TextView downloadOtherTxt) {
        this.rootView = rootView;
        this.primaryOptionTxt = primaryOptionTxt;
        this.downloadLocalTxt = downloadLocalTxt;
        this.downloadOtherTxt = downloadOtherTxt;
    }

    @NonNull
    public static CloudFileDetailBinding bind(@NonNull View root) {
        // requireViewById throws when an id is absent, so a layout lacking any of the three labels
        // fails here in bind rather than later; the root itself must be a LinearLayout or the cast
        // throws.
        return new CloudFileDetailBinding((LinearLayout) root, root.requireViewById(R.id.primaryOptionTxt),
                root.requireViewById(R.id.downloadLocalTxt), root.requireViewById(R.id.downloadOtherTxt));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
