package app.media.tasks

import androidx.recyclerview.widget.RecyclerView

/** Posted list scrolls; kind 2 (merge list reloaded): show the last file, where picked files are added. */
class ScrollTask(private val kind: Int, private val host: Any, private val view: RecyclerView) : Runnable {
    override fun run() {
        val count = view.adapter?.itemCount ?: 0
        if (kind == 2 && count > 0) view.scrollToPosition(count - 1)
    }
}
