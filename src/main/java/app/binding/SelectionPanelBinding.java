/*
 * Wraps a view already inflated elsewhere, through bind, and looks up the panel's eleven children
 * by id beneath it. The constructor is private, so bind is the only entry. bind casts the given
 * view to ConstraintLayout, and each field is filled once.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.widget.CheckableImageView;

import androidx.viewbinding.ViewBinding;

/** The edit handle bar's panel: five tool checkables, the erase/layer controls and the colour list. */
public final class SelectionPanelBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final LinearLayout controlsRow;
    @NonNull public final CheckableImageView firstCheckable;
    @NonNull public final CheckableImageView secondCheckable;
    @NonNull public final CheckableImageView thirdCheckable;
    @NonNull public final CheckableImageView fourthCheckable;
    @NonNull public final CheckableImageView fifthCheckable;
    /**
     * eraseButton through layerLabel are typed as plain View, so callers get only View methods on
     * them unless they cast.
     */
    @NonNull public final View eraseButton;
    @NonNull public final View eraseLabel;
    @NonNull public final View layerButton;
    @NonNull public final View layerLabel;
    /**
     * No adapter or layout manager is set here; the list shows nothing until the caller supplies
     * both.
     */
    @NonNull public final RecyclerView recyclerView;

    /**
     * Lookups use ViewBindings.findChildViewById beneath root, and each result takes the type of
     * its field. A view under a matching id with another class throws ClassCastException on that
     * assignment.
     */
    private SelectionPanelBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        this.controlsRow = ViewBindings.findChildViewById(root, R.id.controlsRow);
        this.firstCheckable = ViewBindings.findChildViewById(root, R.id.firstCheckable);
        this.secondCheckable = ViewBindings.findChildViewById(root, R.id.secondCheckable);
        this.thirdCheckable = ViewBindings.findChildViewById(root, R.id.thirdCheckable);
        this.fourthCheckable = ViewBindings.findChildViewById(root, R.id.fourthCheckable);
        this.fifthCheckable = ViewBindings.findChildViewById(root, R.id.fifthCheckable);
        this.eraseButton = ViewBindings.findChildViewById(root, R.id.eraseButton);
        this.eraseLabel = ViewBindings.findChildViewById(root, R.id.eraseLabel);
        this.layerButton = ViewBindings.findChildViewById(root, R.id.layerButton);
        this.layerLabel = ViewBindings.findChildViewById(root, R.id.layerLabel);
        this.recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView);
    }

    @NonNull
    public static SelectionPanelBinding bind(@NonNull View view) {
        // The argument must be the panel's own top view. It is cast to ConstraintLayout, so a view
        // of another class throws ClassCastException here.
        return new SelectionPanelBinding((ConstraintLayout) view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
