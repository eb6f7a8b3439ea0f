/*
 * Binds a FrameLayout root holding a NestedScrollView, a RecyclerView, an ImageView and a text,
 * all passed in already found by the caller. getRoot returns the FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ScrollListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView emptyListImgView;

    @NonNull
    public final AppCompatTextView emptyListTextView;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final NestedScrollView nestScrollView;

    /**
     * Parameter order (root, scroll view, image, list, text) differs from field order, so callers
     * must follow the parameter order. NestedScrollView is itself a FrameLayout, so the compiler
     * also accepts it in the root slot; the first two arguments must be kept in order by hand.
     */
    public ScrollListBinding(
            @NonNull FrameLayout root,
            @NonNull NestedScrollView nestScrollView,
            @NonNull ImageView emptyListImgView,
            @NonNull RecyclerView listView,
            @NonNull AppCompatTextView emptyListTextView
    ) {
        this.root = root;
        this.emptyListImgView = emptyListImgView;
        this.emptyListTextView = emptyListTextView;
        this.listView = listView;
        this.nestScrollView = nestScrollView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
