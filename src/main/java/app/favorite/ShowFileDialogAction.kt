/*
 * Opens the upload progress dialog for one document's path in the fragment's child fragment
 * manager; UploadAction passes it to the quota check.
 */
package app.favorite

import app.ui.files.UploadProgressDialog
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

class ShowFileDialogAction(
    private val entity: DocEntity,
    private val fragment: DocMoreFragment
) : () -> Unit {
    override fun invoke() {
        UploadProgressDialog.Factory.newInstance(
            true,
            null,
            entity.path
        ).showIn(fragment.childFragmentManager)
    }
}
