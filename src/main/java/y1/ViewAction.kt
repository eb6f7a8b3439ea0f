package y1

import androidx.recyclerview.widget.RecyclerView

/** Posted view actions; kind 4 (split grid shown): start at the first page. */
class ViewAction(private val kind: Int, private val host: Any, private val view: RecyclerView) : Runnable {
    override fun run() {
        if (kind == 4) view.scrollToPosition(0)
    }
}
