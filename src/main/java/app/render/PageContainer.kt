package app.render

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

/** Base of the paged reader view: the page views it holds by page index. */
abstract class PageContainer(context: Context) : ViewGroup(context) {
    @JvmField
    val views = SparseArray<View>()

    /** Brings a view back to its page at the base scale, rendering it again. */
    open fun restoreView(view: View) {
        (view as? PageView)?.refresh()
    }
}
