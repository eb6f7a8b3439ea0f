/*
 * Reports set_default_open with value cancel when a LaunchTipDialog is dismissed while its
 * tipShown flag is false. Other dialogs and all state changes are ignored.
 */
package app.ui.actions;

import androidx.fragment.app.DialogFragment;

import app.base.dialog.DialogActionListener;
import app.cloud.EventReporter;
import app.dialog.LaunchTipDialog;

import org.jetbrains.annotations.NotNull;

public final class SetDefaultDialogListener implements DialogActionListener {
    @Override
    public final void onDialogDismissed(@NotNull DialogFragment dialog) {
        if ((dialog instanceof LaunchTipDialog) && !((LaunchTipDialog) dialog).tipShown) {
            EventReporter.reportEvent("set_default_open", "cancel");
        }
    }

    @Override
    public final void onDialogStateChanged(@NotNull DialogFragment dialog, int i) {
    }
}
