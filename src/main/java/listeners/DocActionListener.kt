package listeners

import app.adapter.DocumentAdapter
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMyPDFToolsActivity

/** Row callbacks of the tools list: a tapped PDF is made into a long image; checks update the count. */
class DocActionListener(private val activity: MyPDFMyPDFToolsActivity) : DocumentAdapter.DocumentListener {
    override fun onItemClick(doc: DocEntity) {
        if (activity.getMode() != 7) activity.startProcessing(doc.path, null)
    }

    override fun onItemChecked(doc: DocEntity, checked: Boolean) {}

    override fun onItemMenuClick(doc: DocEntity, position: Int) {}

    override fun onSelectionCountChanged(count: Int) = activity.updateSelectionCount(count)
}
