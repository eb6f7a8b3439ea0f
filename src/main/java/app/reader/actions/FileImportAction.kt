/*
 * Resolves the activity's file URI to a local file and rejects files over 20 MB with a toast.
 * Otherwise it runs the transfer quota check, handing it a FragmentOpener that shows the upload
 * dialog for that path.
 */
package app.reader.actions

import app.transfer.TransferQuota
import com.blankj.utilcode.util.UriUtils as UriFiles
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity
import com.blankj.utilcode.util.ToastUtils
import java.io.File
import com.lanlevio.document.reader.my.pdf.R

internal class FileImportAction(
  private val activity: MyPDFDocsReaderActivity,
) : () -> Unit {

  override fun invoke() {
    val parseFile = UriFiles.uri2File(activity.fileUri)
    val value = parseFile.absolutePath
    // 20971520 bytes is 20 × 1024 × 1024, so a file of exactly that size still passes.
    if (File(value).length() > 20971520) {
      ToastUtils.showShort(activity.getText(R.string.cloud_file_too_large).toString().replace("$1", "20MB"))
      return
    }

    TransferQuota.checkQuotaForFile(activity, value, FragmentOpener(value, activity))
  }
}
