/*
 * Reorders a RecyclerView's backing list by dragging. Vertical drags are always allowed, and
 * horizontal ones are added when the list uses a GridLayoutManager. Each move swaps two entries of
 * the list and tells the adapter, so the list and the screen stay in step. Long-press dragging is
 * off, so a drag must be started with ItemTouchHelper.startDrag, and swiping is given no
 * direction.
 */
package app.touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/** Drag to reorder: a long-pressed row moves in [items] (the adapter's own list) and on screen. */
class ItemMoveCallback(
    private val recyclerView: RecyclerView,
    private val items: MutableList<*>
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val grid = recyclerView.layoutManager is androidx.recyclerview.widget.GridLayoutManager
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
            (if (grid) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0)
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A position of -1 (NO_POSITION) fails this check. Returning false tells ItemTouchHelper
        // that the move did not happen.
        if (from !in items.indices || to !in items.indices) return false
        // ItemTouchHelper calls onMove once for each row passed. Dragging row 2 over row 3 swaps
        // indices 2 and 3, which matches notifyItemMoved(2, 3).
        Collections.swap(items, from, to)
        this.recyclerView.adapter?.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
