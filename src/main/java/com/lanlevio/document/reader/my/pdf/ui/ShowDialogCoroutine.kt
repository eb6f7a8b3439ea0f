/*
 * Shows the rating dialog once the activity is at least started, suspending until then. The
 * activity's ratingDialog field prevents duplicates. It is set when a dialog is created and
 * cleared by the dismiss listener, so a new dialog can appear only after the previous one is
 * dismissed.
 */
package com.lanlevio.document.reader.my.pdf.ui

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.withStarted
import app.cloud.EventReporter
import app.dialog.RatingDialog
import callbacks.DialogActionListener

class ShowDialogCoroutine(private val activity: MainMyPDFActivity) {
    suspend fun run() {
        activity.lifecycle.withStarted {
            if (activity.ratingDialog == null) {
                val dialog = RatingDialog()
                dialog.actionListener = DialogDismissListener(activity)
                activity.ratingDialog = dialog
                if (dialog.show(activity.supportFragmentManager)) {
                    EventReporter.reportEventWithoutValue("evaluate_show")
                }
            }
        }
    }

    class DialogDismissListener(private val activity: MainMyPDFActivity) : DialogActionListener {
        override fun onAction(dialog: DialogFragment, which: Int) {}
        override fun onDismiss(dialog: DialogFragment) {
            activity.ratingDialog = null
        }
    }
}
