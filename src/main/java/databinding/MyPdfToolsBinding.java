/*
 * Looks up the tools list screen's views once from the inflated activity_my_pdf_tools layout.
 * These are the header, the list with its empty text, a loading block with a progress bar and
 * text, and a bottom action button. inflate builds the detached tree, the private constructor
 * fills each field by id, and getRoot hands the tree back to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

/** Views of the tools list screen (MyPDFMyPDFToolsActivity), layout activity_my_pdf_tools. */
public final class MyPdfToolsBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView ivBack;
    @NonNull public final AppCompatTextView tvTitle;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final AppCompatTextView tvEmpty;
    @NonNull public final LinearLayout layoutLoading;
    @NonNull public final ProgressBar progressIndicator;
    @NonNull public final AppCompatTextView tvProgress;
    @NonNull public final FrameLayout layoutBottom;
    @NonNull public final Button btnAction;

    private MyPdfToolsBinding(View root) {
        // The cast requires a LinearLayout at the top of the layout.
        this.root = (LinearLayout) root;
        // findViewById yields null for an id the layout lacks, despite the NonNull marks on the
        // fields.
        ivBack = root.findViewById(R.id.ivBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        layoutLoading = root.findViewById(R.id.layoutLoading);
        progressIndicator = root.findViewById(R.id.progressIndicator);
        tvProgress = root.findViewById(R.id.tvProgress);
        layoutBottom = root.findViewById(R.id.layoutBottom);
        btnAction = root.findViewById(R.id.btnAction);
    }

    @NonNull
    public static MyPdfToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return new MyPdfToolsBinding(inflater.inflate(R.layout.activity_my_pdf_tools, null, false));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
