/*
 * Holds a ConstraintLayout panel with one MaterialButton, two AppCompatImageViews, two
 * FrameLayouts and a RecyclerView, all passed in already found by the caller. No lookup or
 * inflation happens here. The class keeps the references as final fields and returns the
 * ConstraintLayout from getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class MediaPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton editorToolButton;

    @NonNull
    public final AppCompatImageView editorToolImage;

    @NonNull
    public final AppCompatImageView editorToolImage2;

    @NonNull
    public final FrameLayout editorToolPanel1;

    @NonNull
    public final FrameLayout editorToolPanel2;

    @NonNull
    public final RecyclerView listsData;

    /**
     * The two image parameters share a type, as do the two frames, so the compiler cannot catch a
     * swap. editorToolImage must come before editorToolImage2, and editorToolPanel1 before
     * editorToolPanel2.
     */
    public MediaPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton editorToolButton,
            @NonNull AppCompatImageView editorToolImage,
            @NonNull AppCompatImageView editorToolImage2,
            @NonNull FrameLayout editorToolPanel1,
            @NonNull FrameLayout editorToolPanel2,
            @NonNull RecyclerView listsData
    ) {
        this.root = root;
        this.editorToolButton = editorToolButton;
        this.editorToolImage = editorToolImage;
        this.editorToolImage2 = editorToolImage2;
        this.editorToolPanel1 = editorToolPanel1;
        this.editorToolPanel2 = editorToolPanel2;
        this.listsData = listsData;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
