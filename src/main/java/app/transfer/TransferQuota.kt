/*
 * Checks the session's storage usage before an upload and calls proceed only when the added bytes
 * fit; otherwise it shows a toast or returns silently.
 */
package app.transfer

import android.content.Context

import androidx.fragment.app.FragmentActivity

import cloud.CloudEntity

import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils

import java.io.File

import login.ui.LoginSession

object TransferQuota {

  fun checkQuotaForItems(context: Context, items: ArrayList<CloudEntity>, proceed: () -> Unit) {
    if (items.isEmpty()) return
    val usage = LoginSession.usageStats.value ?: return
    val totalSize = items.sumOf { it.size }
    // Example: 900 bytes used plus 150 selected against a 1000 limit makes 1050, so the toast
    // shows and proceed is skipped.
    if (usage.bytesUsed + totalSize > usage.maxBytes) {
      ToastUtils.showShort(context.getString(R.string.tc_alert_no_space))
      return
    }
    proceed()
  }

  fun checkQuotaForFile(activity: FragmentActivity, path: String, proceed: () -> Unit) {
    val file = File(path)

    // A missing file has length 0 but cannot be read, so it skips this toast and reaches the quota
    // check.
    if (file.length() == 0L && file.canRead()) {
      ToastUtils.showShort(activity.getString(R.string.tc_alert_in_use))
      return
    }

    val usage = LoginSession.usageStats.value ?: return
    if (usage.fileBytesUsed + file.length() > usage.maxFileBytes) {
      ToastUtils.showShort(activity.getString(R.string.tc_alert_no_space_in_file))
      return
    }

    proceed()
  }
}
