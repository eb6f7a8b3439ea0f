package handler

import android.content.Intent
import android.view.View
import app.cloud.EventReporter
import app.document.open.FileOpener
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMyPDFToolsActivity
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFToolsActivity

/**
 * A tap on a tool of the tools list; OptionAdapter gives each row its icon id as view id. Most tools open the
 * per-mode list of MyPDFMyPDFToolsActivity; scan and images to PDF start the scanner (it imports images too), search
 * within opens the system picker, and a picked file opens in its reader (a cancelled pick brings no data).
 */
class ItemClickHandler(private val activity: MyPDFToolsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        EventReporter.reportToolClick(v.resources.getResourceEntryName(v.id))
        val mode = when (v.id) {
            R.drawable.ic_convert_file -> 1
            R.drawable.ic_merge_pdf -> 2
            R.drawable.ic_add_password -> 3
            R.drawable.ic_remove_password -> 4
            R.drawable.ic_share_apk -> 5
            R.drawable.ic_compress_jpeg -> 6
            R.drawable.ic_scan, R.drawable.ic_images_to_pdf -> return activity.permissionRequester.startDocumentScan("tools")
            else -> return with(activity.resultCallbacks) {
                result = { FileOpener.openFromPicker(activity, activity.supportFragmentManager, it.data, true) }
                launch()
            }
        }
        activity.startActivity(Intent(activity, MyPDFMyPDFToolsActivity::class.java).putExtra("key_mode", mode))
    }
}
