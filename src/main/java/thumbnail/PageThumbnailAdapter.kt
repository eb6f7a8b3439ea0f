/*
 * Feeds a RecyclerView with one row per page, showing the page number from 1, a selected mark, the
 * listener's background colour and a render 60 pixels wide. Renders are made on first bind and
 * kept by key and page index for later binds. Taps go back to the listener as a 0-based position.
 * Drawing locks the PageCore, as PageAdapter's size lookup does, so those calls never overlap.
 */
package thumbnail

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThumbnailItemBinding
import app.render.PageCore
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

/**
 * The reader's strip of page thumbnails. [selectedIndex] is the page shown (from 0), [startPage]
 * the page the reader opened on (from 1); a tap asks the listener to show that page.
 */
class PageThumbnailAdapter(
    private val activity: MyPDFReaderActivity,
    private val core: PageCore,
    private val key: String,
    val pageCount: Int,
    private val listener: Listener
) : RecyclerView.Adapter<PageThumbnailAdapter.Holder>() {

    interface Listener {
        fun onPageSelected(currentIndex: Int)
        fun getPageBackgroundColor(): Int
    }

    class Holder(val binding: ThumbnailItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Read once at construction. A later change only shows on rows bound afterwards, and startPage
     * keeps the first value plus one.
     */
    var selectedIndex = activity.readerView.displayedViewIndex
    val startPage: Int = selectedIndex + 1
    private val thumbnails = HashMap<String, Bitmap>()

    override fun getItemCount(): Int = pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(activity).inflate(R.layout.thumbnail_item, parent, false) as FrameLayout
        view.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        val holder = Holder(
            ThumbnailItemBinding(
                view,
                ViewCompat.requireViewById(view, R.id.icon),
                ViewCompat.requireViewById(view, R.id.label),
                ViewCompat.requireViewById(view, R.id.divider)
            )
        )
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION (-1) when the row has no current adapter
            // position, so the range check drops such taps.
            if (position in 0 until pageCount) listener.onPageSelected(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.label.text = (position + 1).toString()
        holder.binding.root.isSelected = position == selectedIndex
        holder.binding.root.setBackgroundColor(listener.getPageBackgroundColor())
        holder.binding.icon.setImageBitmap(thumbnail(position))
    }

    private fun thumbnail(index: Int): Bitmap? = thumbnails["$key-$index"] ?: run {
        val size = core.getPageSize(index)
        val w = 60
        // The height keeps the page's aspect: a 600×800 page gives 800*60/600 = 80. It is at least
        // 1 because a bitmap can't be 0 pixels high.
        val h = (size.y * w / size.x).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val drawn = runCatching { synchronized(core) { core.drawPage(bitmap, index, w, h, 0, 0, null) } }.isSuccess
        // A failed draw still returns the blank bitmap but leaves it out of the map, so the next
        // bind tries again.
        if (drawn) thumbnails["$key-$index"] = bitmap
        bitmap
    }
}
