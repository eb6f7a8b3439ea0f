/*
 * Handles the password sheet of MyPDFSplitActivity. A non-empty password from the save button is
 * checked against the loaded PDF. If it is accepted and a file Uri is known, the pages are shown;
 * if it is accepted without a Uri, a protection message appears; if it is rejected, the activity's
 * showProgressDialog runs. Cancelling, or a dismissal not preceded by a button, finishes the
 * activity.
 */
package app.reader.actions;

import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import app.document.open.DialogCallback;
import app.render.PageCore;
import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFSplitActivity;

import util.ClickUtil;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SplitPasswordDialogListener implements InputDialog.InputListener {
    /**
     * Last button id seen, 0 when none; onDismissed uses it to tell a button-driven close from any
     * other.
     */
    public int lastButton;
    public final MyPDFSplitActivity activity;

    public SplitPasswordDialogListener(MyPDFSplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick(@NotNull InputDialog dialog, int buttonId, String input) {
        this.lastButton = buttonId;
        // The button is recorded before the fast-click check, so even an ignored rapid press keeps
        // a later dismissal from finishing the activity.
        if (ClickUtil.isFastClick()) {
            return;
        }
        MyPDFSplitActivity host = this.activity;
        if (buttonId == R.id.saveButton && (input.length() == 0 ? (char) 1 : (char) 0) == (char) 0) {
            PageCore documentCore = host.pdfDocument;
            // With no document loaded, a save does nothing here and nothing is closed.
            if (documentCore != null) {
                boolean authenticated;
                // Synchronizing on the core keeps this check from overlapping other code locked on
                // the same object.
                synchronized (documentCore) {
                    authenticated = documentCore.document.authenticatePassword(input);
                }
                if (authenticated) {
                    Uri pdfUri = host.pdfUri;
                    Unit result = null;
                    if (pdfUri != null) {
                        // The accepted password is stored on the activity before showPdfPages
                        // runs.
                        host.password = input;
                        MyPDFSplitActivity.showPdfPages(host, pdfUri, documentCore);
                        result = Unit.INSTANCE;
                    }
                    if (result == null) {
                        String message = host.getString(R.string.document_password_error);
                        MessageDialog dialog2 = new MessageDialog(
                                host.getString(R.string.document_protected),
                                message,
                                new DialogCallback(host, null)
                        );
                        dialog2.show(host.getSupportFragmentManager());
                    }
                } else {
                    MyPDFSplitActivity.showProgressDialog(host);
                }
            }
        } else if (buttonId == R.id.cancelButton) {
            dialog.dismiss();
            host.loadingDialog = null;
            host.finish();
        }
    }

    @Override
    public final void onDismissed(@NotNull DialogFragment fragment) {
        int button = this.lastButton;
        if (button == 0) {
            this.activity.loadingDialog = null;
            this.activity.finish();
        } else {
            this.lastButton = 0;
        }
    }

    @Override
    public final void onPositiveClick(@NotNull DialogFragment fragment, int buttonId) {
    }
}
