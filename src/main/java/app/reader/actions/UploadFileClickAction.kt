/*
 * Handles the upload button. It reports the click with a size bucket of the open file, then
 * rejects files over 20 MB with a toast. Otherwise it passes the path to the transfer quota check
 * together with an UploadDialogAction for it.
 */
package app.reader.actions

import app.cloud.EventReporter
import app.cloud.formatSizeRange
import app.transfer.TransferQuota
import com.blankj.utilcode.util.FileUtils as FileHelper
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.blankj.utilcode.util.ToastUtils
import java.io.File

internal class UploadFileClickAction(
    private val activity: MyPDFReaderActivity,
) : () -> Unit {
    override fun invoke() {
        val activity = activity
        val filePath = FileHelper.getFileByPath(activity.filePath)?.absolutePath.orEmpty()
        val sizeLabel = formatSizeRange(File(filePath).length())
        EventReporter.reportEvent("upload_file_btn_click", sizeLabel)

        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, so a file of exactly that size still
        // proceeds.
        if (File(filePath).length() > 20 * 1024 * 1024) {
            val limitLabel = "20MB"
            val toastText = activity.getText(R.string.cloud_file_too_large).toString()
                .replace("\$1", limitLabel)
            ToastUtils.showShort(toastText)
        } else {
            EventReporter.reportEvent("upload_file_btn_from", "read_page")
            TransferQuota.checkQuotaForFile(activity, filePath, UploadDialogAction(activity, filePath))
        }
    }
}
