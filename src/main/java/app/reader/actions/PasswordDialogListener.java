/*
 * Drives the password sheet of MyPDFReaderActivity. A non-empty password from the save button is
 * checked against the open PDF. Success closes the sheet and sets up the reader views, a wrong
 * password keeps the sheet open with an error line, and a missing document shows a protection
 * message. Cancelling, or closing the sheet without a button, finishes the activity.
 */
package app.reader.actions;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import app.document.open.DialogCallback;
import app.render.PageCore;
import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class PasswordDialogListener implements InputDialog.InputListener {
    /**
     * Id of the last button pressed; 0 means the next dismissal finishes the activity.
     */
    public int lastButton;
    public final MyPDFReaderActivity activity;

    public PasswordDialogListener(MyPDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick(@NotNull InputDialog dialog, int buttonId, String text) {
        this.lastButton = buttonId;
        MyPDFReaderActivity host = this.activity;
        if (buttonId == R.id.saveButton && (text.length() == 0 ? (char) 1 : (char) 0) == (char) 0) {
            PageCore pageCore = host.getPageCore();
            Unit result = null;
            if (pageCore != null) {
                boolean authenticated;
                // Locking on the PageCore keeps this check from overlapping other code that
                // synchronizes on the same object.
                synchronized (pageCore) {
                    authenticated = pageCore.document.authenticatePassword(text);
                }
                if (authenticated) {
                    InputDialog sheet = host.getInputDialog();
                    if (sheet != null) {
                        sheet.dismissAllowingStateLoss();
                    }
                    MyPDFReaderActivity.setupReaderViews(host);
                    result = Unit.INSTANCE;
                } else {
                    InputDialog dlg = host.getInputDialog();
                    if (dlg != null) {
                        Context context = dlg.getContext();
                        dlg.setStatusText(context != null ? context.getString(R.string.document_password_incorrect) : null);
                        // Reset to 0 after a wrong password, so if the user closes the sheet
                        // instead of retrying, onDismissed finishes the activity.
                        this.lastButton = 0;
                        result = Unit.INSTANCE;
                    }
                }
            }
            // result stays null when there is no PageCore, or no sheet to report a wrong password
            // on; both cases fall back to the protection message.
            if (result == null) {
                String message = host.getString(R.string.document_password_error);
                MessageDialog warningDialog = new MessageDialog(
                        host.getString(R.string.document_protected), message, new DialogCallback(host, null));
                warningDialog.show(host.getSupportFragmentManager());
            }
        } else if (buttonId == R.id.cancelButton) {
            dialog.dismiss();
            host.setInputDialog(null);
            host.finish();
        }
    }

    @Override
    public final void onDismissed(@NotNull DialogFragment fragment) {
        // A dismissal after a save or cancel press only clears the marker; any other dismissal
        // finishes the activity.
        int button = this.lastButton;
        if (button == 0) {
            this.activity.setInputDialog(null);
            this.activity.finish();
        } else {
            this.lastButton = 0;
        }
    }

    @Override
    public final void onPositiveClick(@NotNull DialogFragment fragment, int buttonId) {
    }
}
