package search

import app.adapter.DocumentAdapter
import app.document.open.FileOpener
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity

/** Search result rows: a tap opens the document; results have no menu, favourite or selection. */
class DocumentItemListener(private val activity: MyPDFDocSearchActivity) : DocumentAdapter.DocumentListener {
    override fun onItemClick(doc: DocEntity) {
        FileOpener.openDocEntity(activity, activity.supportFragmentManager, doc)
    }

    override fun onItemChecked(doc: DocEntity, checked: Boolean) {}

    override fun onItemMenuClick(doc: DocEntity, position: Int) {}

    override fun onSelectionCountChanged(count: Int) {}
}
