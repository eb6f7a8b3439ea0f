package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.document.reader.my.pdf.ui.widget.CheckableImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds five CheckableImageView items, their LinearLayout group, a plain View and a RecyclerView,
 * all under a ConstraintLayout root.
 */
public final class SelectionPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout checkableGroup;

    @NonNull
    public final CheckableImageView checkable1;

    @NonNull
    public final CheckableImageView checkable2;

    @NonNull
    public final CheckableImageView checkable3;

    @NonNull
    public final CheckableImageView checkable4;

    @NonNull
    public final CheckableImageView checkable5;

    @NonNull
    public final View checkableView;

    @NonNull
    public final RecyclerView listsData;

    /**
     * The five checkables come first, then checkableGroup and listsData, with checkableView last;
     * this differs from the field order. All five checkables share a type, so a swapped argument
     * still compiles.
     */
    public SelectionPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull CheckableImageView checkable1,
            @NonNull CheckableImageView checkable2,
            @NonNull CheckableImageView checkable3,
            @NonNull CheckableImageView checkable4,
            @NonNull CheckableImageView checkable5,
            @NonNull LinearLayout checkableGroup,
            @NonNull RecyclerView listsData,
            @NonNull View checkableView
    ) {
        this.root = root;
        this.checkableGroup = checkableGroup;
        this.checkable1 = checkable1;
        this.checkable2 = checkable2;
        this.checkable3 = checkable3;
        this.checkable4 = checkable4;
        this.checkable5 = checkable5;
        this.checkableView = checkableView;
        this.listsData = listsData;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
