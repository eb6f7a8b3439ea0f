/*
 * Builds the activity_merge layout and exposes two buttons, an image, two frames and a
 * RecyclerView from it. inflate creates the tree with no parent, looks up each child by id with
 * findViewById, and passes them to the constructor. The constructor can also be used on its own
 * with views found elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

public final class ToolPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton editorToolButton1;

    @NonNull
    public final MaterialButton editorToolButton2;

    @NonNull
    public final AppCompatImageView editorToolImage;

    @NonNull
    public final FrameLayout editorToolPanel1;

    @NonNull
    public final FrameLayout editorToolPanel2;

    @NonNull
    public final RecyclerView editorToolRecycler;

    public ToolPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton editorToolButton1,
            @NonNull MaterialButton editorToolButton2,
            @NonNull AppCompatImageView editorToolImage,
            @NonNull FrameLayout editorToolPanel1,
            @NonNull FrameLayout editorToolPanel2,
            @NonNull RecyclerView editorToolRecycler
    ) {
        this.root = root;
        this.editorToolButton1 = editorToolButton1;
        this.editorToolButton2 = editorToolButton2;
        this.editorToolImage = editorToolImage;
        this.editorToolPanel1 = editorToolPanel1;
        this.editorToolPanel2 = editorToolPanel2;
        this.editorToolRecycler = editorToolRecycler;
    }

    /** The merge screen's layout. */
    @NonNull
    public static ToolPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no layout params are generated for the root, and the inflated root
        // itself is returned.
        View root = inflater.inflate(R.layout.activity_merge, null, false);
        // Each findViewById result is inferred to its parameter type, so a view with a matching id
        // but another class throws ClassCastException. The two buttons share a type, as do the two
        // panels, so each pair must be passed in this order. The root must be a ConstraintLayout
        // for the cast.
        return new ToolPanelBinding((ConstraintLayout) root, root.findViewById(R.id.editorToolButton1),
                root.findViewById(R.id.editorToolButton2), root.findViewById(R.id.editorToolImage),
                root.findViewById(R.id.editorToolPanel1), root.findViewById(R.id.editorToolPanel2),
                root.findViewById(R.id.editorToolRecycler));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
