package subscription

import android.view.View
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditToolBar

/** Click on the edit toolbar's sheet itself: taken by the bar so it doesn't reach the page under it. */
class ToolBarClickAction(private val bar: PdfEditToolBar, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {}
}
