/*
 * Passes the selection count from the document list to MyPDFChoiceActivity.updateCount so the
 * choice screen can show it. Item clicks, check changes and menu clicks are received but do
 * nothing here.
 */
package app.reader.actions;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFChoiceActivity;

import app.adapter.DocumentAdapter;

import org.jetbrains.annotations.NotNull;

public final class ChoiceListListener implements DocumentAdapter.DocumentListener {
    public final MyPDFChoiceActivity activity;

    public ChoiceListListener(MyPDFChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NotNull DocEntity doc) {
    }

    @Override
    public final void onItemChecked(@NotNull DocEntity doc, boolean isChecked) {
    }

    @Override
    public final void onItemMenuClick(@NotNull DocEntity docEntity, int document) {
    }

    @Override
    public final void onSelectionCountChanged(int count) {
        int i = MyPDFChoiceActivity.DEFAULT_CODE;
        // The count is forwarded unchanged, zero included, and the activity decides how to display
        // it.
        this.activity.updateCount(count);
    }
}
