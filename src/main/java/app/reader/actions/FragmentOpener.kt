/*
 * Shows the upload progress dialog for the stored path on the activity's fragment manager whenever
 * it is invoked.
 */
package app.reader.actions

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity
import app.ui.files.UploadProgressDialog

internal class FragmentOpener(
  private val path: String,
  private val activity: MyPDFDocsReaderActivity,
) : () -> Unit {
  override fun invoke() {
    UploadProgressDialog.newInstance(true, null, path).show(activity.supportFragmentManager)
  }
}
