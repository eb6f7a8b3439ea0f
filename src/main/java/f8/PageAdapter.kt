/*
 * Renders one thumbnail per document page for a reorderable selection grid. A tap flips a page's
 * selected flag and updates a running count, which is reported through onStateChanged. A long
 * press hands the holder to touchHelper for dragging. Thumbnails come from the config's LRU cache,
 * or PageCore draws them into a white bitmap that is then cached.
 */
package f8

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.annotation.PageConfig
import app.binding.ThumbnailItemBinding
import app.render.PageCore
import com.lanlevio.document.reader.my.pdf.R

/**
 * The split screen's page grid: one thumbnail per page; a tap selects or clears a page, a long
 * press drags it. [onStateChanged] gets (any page selected, all pages selected).
 */
class PageAdapter(
    private val context: Context,
    private val core: PageCore,
    private val fileName: String,
    val pageCount: Int,
    private val config: PageConfig,
    private val onStateChanged: (Boolean, Boolean) -> Unit
) : RecyclerView.Adapter<PageAdapter.Holder>() {

    /** One page of the grid; [pageNumber] is the page's index in the document (from 0). */
    class PageItem(val pageNumber: Int, var selected: Boolean = false)

    /**
     * List order is the grid order, while each item's pageNumber stays its index in the document
     * whatever its position.
     */
    val pages: MutableList<PageItem> = MutableList(pageCount) { PageItem(it) }
    /**
     * The click listener keeps this equal to the number of selected items.
     */
    var selectedCount = 0
    var touchHelper: ItemTouchHelper? = null

    class Holder(val binding: ThumbnailItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.thumbnail_item, parent, false) as FrameLayout
        val binding = ThumbnailItemBinding(
            view,
            ViewCompat.requireViewById<AppCompatImageView>(view, R.id.icon),
            ViewCompat.requireViewById<AppCompatTextView>(view, R.id.label),
            ViewCompat.requireViewById(view, R.id.divider)
        )
        val holder = Holder(binding)
        binding.root.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION (-1) while the holder is unbound or waiting on
            // a change, so such taps are ignored.
            if (position !in pages.indices) return@setOnClickListener
            val item = pages[position]
            item.selected = !item.selected
            selectedCount += if (item.selected) 1 else -1
            notifyItemChanged(position)
            // With 3 pages and 2 selected, selecting the third raises the count to 3 and reports
            // (true, true).
            onStateChanged(selectedCount > 0, selectedCount == pageCount)
        }
        binding.root.setOnLongClickListener {
            touchHelper?.startDrag(holder)
            // Consumes the long press only when a touch helper is set.
            touchHelper != null
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = pages[position]
        // Labels count from 1, so pageNumber 0 shows as 1.
        holder.binding.label.text = (item.pageNumber + 1).toString()
        holder.binding.root.isSelected = item.selected
        holder.binding.divider.isSelected = item.selected
        holder.binding.icon.contentDescription = "$fileName ${item.pageNumber + 1}"
        holder.binding.icon.setImageBitmap(thumbnail(item.pageNumber))
    }

    private fun thumbnail(index: Int): Bitmap? {
        config.cache.lruCache?.get(index)?.let { return it }
        return try {
            // Both sizes are raised to at least 1 because createBitmap rejects zero, though
            // drawPage still receives the raw width and height.
            val bitmap = Bitmap.createBitmap(config.width.coerceAtLeast(1), config.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            // Locks on core so that draws from threads which lock it don't overlap.
            synchronized(core) { core.drawPage(bitmap, index, config.width, config.height, 0, 0, null) }
            config.cache.lruCache?.put(index, bitmap)
            bitmap
        } catch (e: RuntimeException) {
            // A render error leaves the thumbnail blank instead of failing the bind.
            null
        }
    }
}
