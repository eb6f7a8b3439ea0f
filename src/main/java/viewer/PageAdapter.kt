/*
 * Hands the reader's list one DisplayedPageView per page of the PageCore, reusing a recycled view
 * when it is one. Each position's page size is fetched from the core once under its lock and then
 * cached.
 */
package viewer

import android.content.Context
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.render.DisplayedPageView
import app.render.PageCore

/** The reader's pages: one DisplayedPageView per page, fit to the reader's width, on the page background colour. */
class PageAdapter(private val context: Context, private val core: PageCore, private val backgroundColor: Int) : BaseAdapter() {
    private val sizes = HashMap<Int, PointF>()

    override fun getCount(): Int = core.pageCount
    override fun getItem(position: Int): Any? = null
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A parent not yet laid out has width 0, so the screen width is used instead. A recycled
        // view keeps the width it was made with.
        val view = convertView as? DisplayedPageView
            ?: DisplayedPageView(context, core, parent.width.takeIf { it > 0 } ?: parent.resources.displayMetrics.widthPixels)
        view.setBackgroundColor(backgroundColor)
        val size = sizes.getOrPut(position) { synchronized(core) { core.getPageSize(position) } }
        view.setPage(position, size)
        return view
    }
}
