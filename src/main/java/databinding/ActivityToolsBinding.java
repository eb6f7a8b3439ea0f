/*
 * Looks up the tools screen's back button and list once from the inflated activity_tools layout
 * and keeps them as fields. getRoot returns the detached tree for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

/** Views of the tools screen (MyPDFToolsActivity), layout activity_tools. */
public final class ActivityToolsBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatTextView backButton;
    @NonNull public final RecyclerView recyclerView;

    private ActivityToolsBinding(View root) {
        // Casts the root, so activity_tools must have a LinearLayout at its top.
        this.root = (LinearLayout) root;
        backButton = root.findViewById(R.id.backButton);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static ActivityToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityToolsBinding(inflater.inflate(R.layout.activity_tools, null, false));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
