/*
 * Binds a panel under a ConstraintLayout root: a title, a close icon, an add button, a FrameLayout
 * and a RecyclerView. All of them are supplied already found by the caller, and getRoot returns
 * the ConstraintLayout, so the panel attaches as one view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class PageListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton add;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView title;

    /**
     * MaterialButton is a TextView subclass, so the compiler would accept the button in the title
     * slot. The order add first and title last must be kept by hand.
     */
    public PageListBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton add,
            @NonNull AppCompatImageView close,
            @NonNull FrameLayout frame,
            @NonNull RecyclerView list,
            @NonNull TextView title
    ) {
        this.root = root;
        this.add = add;
        this.close = close;
        this.frame = frame;
        this.list = list;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
