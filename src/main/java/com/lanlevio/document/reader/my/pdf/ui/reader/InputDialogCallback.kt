package com.lanlevio.document.reader.my.pdf.ui.reader

import app.dialog.InputDialog
import com.lanlevio.document.reader.my.pdf.R

/** Password dialog of the long image: Save tries the password on the file, Cancel closes the dialog. */
internal class InputDialogCallback(
    private val activity: MyPDFMyPDFToolsActivity,
    private val pair: Pair<Boolean, String?>,
) : InputDialog.InputListener {
    override fun onActionClick(dialog: InputDialog, id: Int, text: String?) {
        if (id == R.id.saveButton) activity.startProcessing(pair.second, text) else dialog.dismiss()
    }
}
