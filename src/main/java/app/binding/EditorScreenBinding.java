package app.binding;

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

import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout;
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditHandleBar;
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditToolBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;

/**
 * Holds every view of the editor screen: action icons, save options, the tool panel, the resize
 * handle and the title texts, all under a ConstraintLayout root. Each field is final and set once.
 */
public final class EditorScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView editorActionAdd;

    @NonNull
    public final FloatingActionButton editorActionFab;

    @NonNull
    public final AppCompatImageView editorActionRedo;

    @NonNull
    public final AppCompatImageView editorActionShare;

    @NonNull
    public final AppCompatImageView editorActionTimer;

    @NonNull
    public final AppCompatImageView editorActionUndo;

    @NonNull
    public final AppCompatImageView editorActionUpdate;

    @NonNull
    public final ConstraintLayout editorActionView;

    /**
     * A ConstraintLayout Group is a helper rather than a drawn view. Changing its visibility
     * applies to the views it references.
     */
    @NonNull
    public final Group editorApplyOption;

    @NonNull
    public final FrameLayout editorBodyFragment;

    @NonNull
    public final FrameLayout editorBodyView;

    @NonNull
    public final AppCompatImageView editorEditIcon;

    @NonNull
    public final RelativeLayout editorEditView;

    @NonNull
    public final Group editorOption;

    @NonNull
    public final PdfEditHandleBar editorResizeHandle;

    @NonNull
    public final LinearLayout editorSaveAsOption;

    @NonNull
    public final LinearLayout editorSaveOption;

    @NonNull
    public final ProgressBar editorToolLoading;

    @NonNull
    public final MaxHeightFrameLayout editorToolPanelContainer;

    /**
     * editorToolPanelRecycler is typed PdfEditToolBar. nestedRecyclerView is the only RecyclerView
     * field in this binding.
     */
    @NonNull
    public final PdfEditToolBar editorToolPanelRecycler;

    @NonNull
    public final RecyclerView nestedRecyclerView;

    @NonNull
    public final TextView pageSizeView;

    @NonNull
    public final AppCompatTextView textTitleBack;

    @NonNull
    public final AppCompatTextView txtTitleView;

    /**
     * viewAction, viewEditor, viewResize and viewShadow are typed as plain View, so any View
     * subclass can be passed in.
     */
    @NonNull
    public final View viewAction;

    @NonNull
    public final View viewEditor;

    @NonNull
    public final View viewResize;

    @NonNull
    public final View viewShadow;

    /**
     * Takes twenty-nine arguments in a fixed order that departs from the fields. editorEditIcon
     * comes after editorActionUpdate and ahead of editorActionView, and the two Group values
     * follow editorEditView. Seven image icons and four plain Views share types, so a swapped
     * argument compiles unnoticed.
     */
    public EditorScreenBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView editorActionAdd,
            @NonNull FloatingActionButton editorActionFab,
            @NonNull AppCompatImageView editorActionRedo,
            @NonNull AppCompatImageView editorActionShare,
            @NonNull AppCompatImageView editorActionTimer,
            @NonNull AppCompatImageView editorActionUndo,
            @NonNull AppCompatImageView editorActionUpdate,
            @NonNull AppCompatImageView editorEditIcon,
            @NonNull ConstraintLayout editorActionView,
            @NonNull FrameLayout editorBodyFragment,
            @NonNull FrameLayout editorBodyView,
            @NonNull RelativeLayout editorEditView,
            @NonNull Group editorApplyOption,
            @NonNull Group editorOption,
            @NonNull PdfEditHandleBar editorResizeHandle,
            @NonNull LinearLayout editorSaveAsOption,
            @NonNull LinearLayout editorSaveOption,
            @NonNull ProgressBar editorToolLoading,
            @NonNull MaxHeightFrameLayout editorToolPanelContainer,
            @NonNull PdfEditToolBar editorToolPanelRecycler,
            @NonNull RecyclerView nestedRecyclerView,
            @NonNull TextView pageSizeView,
            @NonNull AppCompatTextView textTitleBack,
            @NonNull AppCompatTextView txtTitleView,
            @NonNull View viewAction,
            @NonNull View viewEditor,
            @NonNull View viewResize,
            @NonNull View viewShadow
    ) {
        this.root = root;
        this.editorActionAdd = editorActionAdd;
        this.editorActionFab = editorActionFab;
        this.editorActionRedo = editorActionRedo;
        this.editorActionShare = editorActionShare;
        this.editorActionTimer = editorActionTimer;
        this.editorActionUndo = editorActionUndo;
        this.editorActionUpdate = editorActionUpdate;
        this.editorActionView = editorActionView;
        this.editorBodyFragment = editorBodyFragment;
        this.editorBodyView = editorBodyView;
        this.editorEditIcon = editorEditIcon;
        this.editorEditView = editorEditView;
        this.editorApplyOption = editorApplyOption;
        this.editorOption = editorOption;
        this.editorResizeHandle = editorResizeHandle;
        this.editorSaveAsOption = editorSaveAsOption;
        this.editorSaveOption = editorSaveOption;
        this.editorToolLoading = editorToolLoading;
        this.editorToolPanelContainer = editorToolPanelContainer;
        this.editorToolPanelRecycler = editorToolPanelRecycler;
        this.nestedRecyclerView = nestedRecyclerView;
        this.pageSizeView = pageSizeView;
        this.textTitleBack = textTitleBack;
        this.txtTitleView = txtTitleView;
        this.viewAction = viewAction;
        this.viewEditor = viewEditor;
        this.viewResize = viewResize;
        this.viewShadow = viewShadow;
    }

    /**
     * Returns the outer ConstraintLayout, not editorActionView, which is also a ConstraintLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
