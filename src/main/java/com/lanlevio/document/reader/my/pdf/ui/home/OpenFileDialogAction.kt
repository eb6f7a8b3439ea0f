/*
 * Passed by UploadFileAction to TransferQuota.checkQuotaForFile; invoking it shows an
 * UploadProgressDialog for the entity's path on the fragment's child fragment manager.
 */
package com.lanlevio.document.reader.my.pdf.ui.home

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import app.ui.files.UploadProgressDialog

class OpenFileDialogAction(
    private val entity: DocEntity,
    private val fragment: DocumentListFragment
) : () -> Unit {

    override fun invoke() {
        UploadProgressDialog.Factory.newInstance(
            true,
            null,
            entity.path
        ).show(fragment.childFragmentManager)
    }
}
