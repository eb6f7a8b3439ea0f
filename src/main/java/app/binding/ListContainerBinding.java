/*
 * Keeps a ConstraintLayout root and its RecyclerView as given by the caller. The list is offered
 * both as a field and through a getter that returns the same object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView listView;

    /**
     * Stores references only; the list still needs a layout manager and an adapter from whoever
     * uses it.
     */
    public ListContainerBinding(
            @NonNull ConstraintLayout root,
            @NonNull RecyclerView listView
    ) {
        this.root = root;
        this.listView = listView;
    }

    /** The name the cloud upload tabs use for listView. */
    @NonNull
    public RecyclerView getRecyclerView() {
        return listView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
