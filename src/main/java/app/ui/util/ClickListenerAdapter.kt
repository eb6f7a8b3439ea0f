package app.ui.util

import android.content.Intent
import android.view.View
import app.cloud.EventReporter
import app.dialog.LaunchTipDialog
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLaunchDefaultChooseActivity

/** The default-viewer tip's button (kind 1): the how-to screen for choosing this app as the default viewer. */
class ClickListenerAdapter(private val dialog: LaunchTipDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.tipShown = true
        EventReporter.reportEvent("set_default_open", "click")
        val context = dialog.requireContext()
        context.startActivity(Intent(context, MyPDFLaunchDefaultChooseActivity::class.java))
        dialog.dismissAllowingStateLoss()
    }
}
