package files

import android.content.Context
import android.content.Intent
import android.view.View
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFSettingActivity

/** Home's settings tile (kind 0): the settings screen. */
class OpenClickListener(private val context: Context, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventReporter.reportEventWithoutValue("newhome_settings")
        context.startActivity(Intent(context, MyPDFSettingActivity::class.java))
    }
}
