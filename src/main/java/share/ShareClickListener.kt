/*
 * Reports the PPT-tile tap as newhome_ppt, then opens the document catalog listing FileType.PPT.
 */
package share

import android.content.Context
import android.view.View
import app.cloud.EventReporter
import app.cloud.FileType
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity

/** Home's PPT tile: the presentation list (kind 1). */
class ShareClickListener(private val context: Context, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventReporter.reportEventWithoutValue("newhome_ppt")
        // The catalog is opened through its own start helper, which takes the type to list.
        MyPDFDocCatalogActivity.start(context, FileType.PPT)
    }
}
