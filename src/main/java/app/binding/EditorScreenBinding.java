/*
 * Creates the reader screen from activity_pdf_reader in one step and exposes its views as final
 * fields. inflate builds the tree with no parent, and the private constructor then looks up each
 * field by id beneath that root. A caller only needs inflate, then uses getRoot or the fields.
 * Each field is filled once, in the constructor, and never reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout;
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditHandleBar;
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditToolBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the PDF reader screen (layout activity_pdf_reader) under the names the reader uses: top
 * bar with its buttons and page texts, the page host, the thumbnail strip, the edit toolbar and
 * handle bar, the loading bar and the banner frame.
 */
public final class EditorScreenBinding implements ViewBinding {
    /**
     * Top of the inflated tree; every other field is a descendant looked up beneath it.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout topBar;
    @NonNull
    public final FloatingActionButton editButton;
    @NonNull
    public final FloatingActionButton addButton;
    @NonNull
    public final AppCompatImageView redoButton;
    @NonNull
    public final AppCompatImageView shareButton;
    @NonNull
    public final AppCompatImageView moreButton;
    @NonNull
    public final AppCompatImageView undoButton;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final FrameLayout headerLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final RelativeLayout toolbarContainer;
    /**
     * Group is a ConstraintLayout helper. Changing its visibility changes every view it
     * references, so editGroup and toolGroup switch whole sets of views at once rather than one
     * container.
     */
    @NonNull
    public final Group editGroup;
    @NonNull
    public final Group toolGroup;
    @NonNull
    public final PdfEditHandleBar handleBar;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final LinearLayout topFrame;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final MaxHeightFrameLayout sheetFrame;
    @NonNull
    public final PdfEditToolBar toolBar;
    /**
     * A RecyclerView shows nothing until it has a layout manager and an adapter; neither is set in
     * this class.
     */
    @NonNull
    public final RecyclerView pageList;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView pageCountText;
    /**
     * hintText, viewEditor, viewResize and shadow are typed as plain View, so callers get only
     * View methods unless they cast.
     */
    @NonNull
    public final View hintText;
    @NonNull
    public final View viewEditor;
    @NonNull
    public final View viewResize;
    @NonNull
    public final View shadow;

    /**
     * Private, so inflate is the only way to build this binding. Each lookup uses
     * ViewBindings.findChildViewById, which searches the root's descendants by id. Its generic
     * return takes the type of the field it is assigned to, so a view with a matching id but a
     * different class throws ClassCastException on that assignment. The lookups do not depend on
     * each other, so their order does not matter.
     */
    private EditorScreenBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        this.topBar = ViewBindings.findChildViewById(root, R.id.topBar);
        this.editButton = ViewBindings.findChildViewById(root, R.id.editButton);
        this.addButton = ViewBindings.findChildViewById(root, R.id.addButton);
        this.redoButton = ViewBindings.findChildViewById(root, R.id.redoButton);
        this.shareButton = ViewBindings.findChildViewById(root, R.id.shareButton);
        this.moreButton = ViewBindings.findChildViewById(root, R.id.moreButton);
        this.undoButton = ViewBindings.findChildViewById(root, R.id.undoButton);
        this.closeButton = ViewBindings.findChildViewById(root, R.id.closeButton);
        this.backButton = ViewBindings.findChildViewById(root, R.id.backButton);
        this.headerLayout = ViewBindings.findChildViewById(root, R.id.headerLayout);
        this.contentFrame = ViewBindings.findChildViewById(root, R.id.contentFrame);
        this.toolbarContainer = ViewBindings.findChildViewById(root, R.id.toolbarContainer);
        this.editGroup = ViewBindings.findChildViewById(root, R.id.editGroup);
        this.toolGroup = ViewBindings.findChildViewById(root, R.id.toolGroup);
        this.handleBar = ViewBindings.findChildViewById(root, R.id.handleBar);
        this.bottomBar = ViewBindings.findChildViewById(root, R.id.bottomBar);
        this.topFrame = ViewBindings.findChildViewById(root, R.id.topFrame);
        this.loadingBar = ViewBindings.findChildViewById(root, R.id.loadingBar);
        this.sheetFrame = ViewBindings.findChildViewById(root, R.id.sheetFrame);
        this.toolBar = ViewBindings.findChildViewById(root, R.id.toolBar);
        this.pageList = ViewBindings.findChildViewById(root, R.id.pageList);
        this.titleText = ViewBindings.findChildViewById(root, R.id.titleText);
        this.subtitleText = ViewBindings.findChildViewById(root, R.id.subtitleText);
        this.pageCountText = ViewBindings.findChildViewById(root, R.id.pageCountText);
        this.hintText = ViewBindings.findChildViewById(root, R.id.hintText);
        this.viewEditor = ViewBindings.findChildViewById(root, R.id.viewEditor);
        this.viewResize = ViewBindings.findChildViewById(root, R.id.viewResize);
        this.shadow = ViewBindings.findChildViewById(root, R.id.shadow);
    }

    @NonNull
    public static EditorScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params are generated for the root, and the inflated view
        // itself is returned. The cast requires activity_pdf_reader to have a ConstraintLayout at
        // its top.
        return new EditorScreenBinding((ConstraintLayout) inflater.inflate(R.layout.activity_pdf_reader, null, false));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
