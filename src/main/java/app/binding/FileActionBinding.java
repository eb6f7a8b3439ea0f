/*
 * Gathers the sixteen views of the file action sheet passed into the constructor; getRoot returns
 * the LinearLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the file action sheet (layout file_action_dialog), bound by FileActionDialog.createBinding.
 */
public final class FileActionBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    /**
     * viewPdfRow, moveRow, extraRow, detailsRow and dividerView are typed only as View, so setting
     * text on them needs a cast; the remaining rows and the title are AppCompatTextView.
     */
    @NonNull public final View viewPdfRow;
    /**
     * infoRow is a nested IconTextRowBinding rather than a view, so the row's own views are
     * reached through that binding.
     */
    @NonNull public final IconTextRowBinding infoRow;
    @NonNull public final View moveRow;
    @NonNull public final View extraRow;
    @NonNull public final View detailsRow;
    @NonNull public final AppCompatTextView convertRow;
    @NonNull public final AppCompatTextView wordRow;
    @NonNull public final AppCompatTextView pdfOnlyRow;
    @NonNull public final AppCompatTextView openRow;
    @NonNull public final AppCompatTextView deleteRow;
    @NonNull public final AppCompatTextView titleText;
    @NonNull public final AppCompatTextView shareRow;
    @NonNull public final AppCompatTextView printRow;
    @NonNull public final AppCompatTextView renameRow;
    @NonNull public final View dividerView;

    /**
     * The AppCompatTextView parameters sit next to each other, so passing two of them in the wrong
     * order compiles and wires a row to the wrong action; nothing checks for null at run time.
     */
    public FileActionBinding(@NonNull LinearLayout rootView, @NonNull View viewPdfRow, @NonNull IconTextRowBinding infoRow,
            @NonNull View moveRow, @NonNull View extraRow, @NonNull View detailsRow, @NonNull AppCompatTextView convertRow,
            @NonNull AppCompatTextView wordRow, @NonNull AppCompatTextView pdfOnlyRow, @NonNull AppCompatTextView openRow,
            @NonNull AppCompatTextView deleteRow, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView shareRow,
            @NonNull AppCompatTextView printRow, @NonNull AppCompatTextView renameRow, @NonNull View dividerView) {
        this.rootView = rootView;
        this.viewPdfRow = viewPdfRow;
        this.infoRow = infoRow;
        this.moveRow = moveRow;
        this.extraRow = extraRow;
        this.detailsRow = detailsRow;
        this.convertRow = convertRow;
        this.wordRow = wordRow;
        this.pdfOnlyRow = pdfOnlyRow;
        this.openRow = openRow;
        this.deleteRow = deleteRow;
        this.titleText = titleText;
        this.shareRow = shareRow;
        this.printRow = printRow;
        this.renameRow = renameRow;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
