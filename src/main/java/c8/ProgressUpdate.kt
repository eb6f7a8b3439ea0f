package c8

import app.adapter.ConvertResultAdapter
import app.convert.ConvertItem
import app.convert.ConvertTaskManager
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFConvertResultActivity

/** Shows one conversion event in the results list: a new row, or the item's row rebound with its state. */
class ProgressUpdate(
    private val activity: MyPDFConvertResultActivity,
    private val event: Int,
    private val item: ConvertItem
) : Runnable {
    override fun run() {
        val adapter = activity.resultRecyclerView?.adapter as? ConvertResultAdapter ?: return
        val index = adapter.items.indexOf(item)
        if (event == ConvertTaskManager.EVENT_START || index < 0) adapter.notifyDataSetChanged()
        else adapter.notifyItemChanged(index, event)
    }
}
