/*
 * Acts on the merge list's rows for MyPDFMergeActivity: a row's menu click drops that file from
 * the adapter and updates the merge button with the new count, while the other callbacks do
 * nothing.
 */
package app.reader.actions

import app.adapter.DocumentAdapter
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMergeActivity

/** The merge list's row callbacks: the row's remove icon takes the file off the list. */
class FileTypes(private val activity: MyPDFMergeActivity) : DocumentAdapter.DocumentListener {
    override fun onItemClick(doc: DocEntity) {}

    override fun onItemChecked(doc: DocEntity, checked: Boolean) {}

    override fun onItemMenuClick(doc: DocEntity, position: Int) {
        val adapter = activity.adapter ?: return
        // A stale position, such as 3 on a two-row list, is ignored rather than throwing.
        if (position !in adapter.items.indices) return
        adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)
        activity.updateMergeButton(adapter.itemCount)
    }

    override fun onSelectionCountChanged(count: Int) {}
}
