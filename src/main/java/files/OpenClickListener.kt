package files

import android.content.Context
import android.content.Intent
import android.view.View
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFToolsActivity

/** Home's tools tile (kind 0): the tools list (settings are behind home's avatar). */
class OpenClickListener(private val context: Context, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventReporter.reportEventWithoutValue("newhome_tools")
        context.startActivity(Intent(context, MyPDFToolsActivity::class.java))
    }
}
