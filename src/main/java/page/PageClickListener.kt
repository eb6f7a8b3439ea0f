/*
 * Reports the PDF-tile tap as newhome_pdf, then opens the document catalog listing FileType.PDF.
 */
package page

import android.content.Context
import android.view.View
import app.cloud.EventReporter
import app.cloud.FileType
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity

/** Home's PDF tile: the PDF list (kind 5). */
class PageClickListener(private val context: Context, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventReporter.reportEventWithoutValue("newhome_pdf")
        // The catalog is opened through its own start helper, which takes the type to list.
        MyPDFDocCatalogActivity.start(context, FileType.PDF)
    }
}
