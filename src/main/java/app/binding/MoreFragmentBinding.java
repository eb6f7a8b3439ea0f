/*
 * Builds the home tab binding from fragment_doc_more in inflate, looking up the list, the nested
 * image card and a view stub under the inflated root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

/**
 * Views of a home tab (DocMoreFragment): the list with its empty card, and the file-access prompt stub.
 */
public final class MoreFragmentBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final View layout;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final ImageCardBinding imageCard;
    @NonNull public final ViewStub stub;

    public MoreFragmentBinding(@NonNull FrameLayout rootView, @NonNull View layout, @NonNull RecyclerView recyclerView,
            @NonNull ImageCardBinding imageCard, @NonNull ViewStub stub) {
        this.rootView = rootView;
        this.layout = layout;
        this.recyclerView = recyclerView;
        this.imageCard = imageCard;
        this.stub = stub;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout params from it; the
        // view is then added by hand only when asked, so attachToParent true with a null parent
        // throws.
        View root = inflater.inflate(R.layout.fragment_doc_more, parent, false);
        if (attachToParent) parent.addView(root);
        // The image is looked up inside the card rather than the whole root, so a view with the
        // same id elsewhere in the tree is not picked.
        ConstraintLayout card = root.findViewById(R.id.imageCard);
        // The inflated root must be a FrameLayout or the cast throws.
        return new MoreFragmentBinding((FrameLayout) root, root.findViewById(R.id.layout), root.findViewById(R.id.recyclerView),
                new ImageCardBinding(card, (ImageView) card.findViewById(R.id.imageView)), root.findViewById(R.id.stub));
    }
}
