package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.artifex.mupdf.fitz.PDFPage
import com.artifex.mupdf.fitz.Point
import com.artifex.mupdf.fitz.Quad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One page of the reader (the role of MuPDF viewer's PageView): the page rendered to fit the parent's width, the
 * text selection (its quads, drawn over the page), the tapped annotation's box, hit-test helpers between view and
 * page coordinates, and a refresh that renders the page again from the (edited) document.
 */
open class PageView(
    @JvmField val pageContext: Context,
    @JvmField val pageCore: PageCore?,
    private val parentWidth: Int,
) : ViewGroup(pageContext) {

    fun interface Callback {
        fun onPageRendered(pageView: PageView)
    }

    var page = 0
        private set
    private var pageSize = PointF(612f, 792f)
    private var renderCallback: Callback? = null
    private val scope = MainScope()
    private var renderJob: Job? = null
    private val image = ImageView(pageContext).apply { scaleType = ImageView.ScaleType.FIT_XY }
    var bitmap: Bitmap? = null
        private set

    /** Quads of the selected text (page space). */
    var selectBox: Array<Quad>? = null
    val highlightQuads: List<Quad>? get() = selectBox?.toList()
    val quads: List<Quad>? get() = highlightQuads

    /** Box of the tapped annotation (page space), drawn framed. */
    var clickRect: Rect? = null

    /** Ink drawn on the page and not yet written. */
    var annotations: ArrayList<Any> = ArrayList()

    /** The view drawing the selection and the tapped box over the page. */
    var overlayView: View? = Overlay()

    init {
        setBackgroundColor(Color.WHITE)
        addView(image)
        addView(overlayView)
    }

    fun getCore(): PageCore? = pageCore
    fun getMPageNumber(): Int = page
    fun setRenderCallback(callback: Callback?) {
        renderCallback = callback
    }

    /** Scale from page points to view pixels. */
    val scale: Float get() = (if (width > 0) width else parentWidth) / pageSize.x

    fun setPage(number: Int, size: PointF) {
        page = number
        pageSize = size
        selectBox = null
        clickRect = null
        requestLayout()
        refresh()
    }

    /** Renders the page again (on IO) and shows it. */
    fun refresh() {
        val core = pageCore ?: return
        val w = parentWidth.coerceAtLeast(1)
        val h = (pageSize.y * w / pageSize.x).toInt().coerceAtLeast(1)
        renderJob?.cancel()
        renderJob = scope.launch {
            val bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            @Suppress("UNCHECKED_CAST")
            val task = SyncPageRenderTask(this@PageView, bm, 0, 0, w, h, w, h, null, null) as suspend CoroutineScope.() -> Any?
            val rendered = withContext(Dispatchers.IO, task) == true
            if (rendered) {
                bitmap = bm
                image.setImageBitmap(bm)
                overlayView?.invalidate()
                renderCallback?.onPageRendered(this@PageView)
            }
        }
    }

    /** Selects the text between two points given in view coordinates. */
    fun selectText(x0: Float, y0: Float, x1: Float, y1: Float) {
        val core = pageCore ?: return
        val a = toDocPoint(x0, y0)
        val b = toDocPoint(x1, y1)
        selectBox = synchronized(core) {
            core.getPage(page).toStructuredText().highlight(Point(a.x, a.y), Point(b.x, b.y))
        }.takeIf { it.isNotEmpty() }
        overlayView?.invalidate()
    }

    fun clearSelection() {
        selectBox = null
        overlayView?.invalidate()
    }

    fun hasAnnotations(): Boolean {
        val core = pageCore ?: return false
        return synchronized(core) { (core.getPage(page) as? PDFPage)?.annotations?.isNotEmpty() == true }
    }

    /** View coordinates -> page points. */
    fun toDocPoint(x: Float, y: Float): PointF = PointF(x / scale, y / scale)

    open fun isDoublePage(): Boolean = false

    fun releaseResources() {
        renderJob?.cancel()
        scope.cancel()
        image.setImageBitmap(null)
        bitmap = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) parentWidth else MeasureSpec.getSize(widthMeasureSpec)
        val h = (pageSize.y * w / pageSize.x).toInt()
        setMeasuredDimension(w, h)
        val exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        val exactH = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(exactW, exactH)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }

    private inner class Overlay : View(pageContext) {
        private val fill = Paint().apply { color = 0x5533A0FF }
        private val frame = Paint().apply { color = 0xFF33A0FF.toInt(); style = Paint.Style.STROKE; strokeWidth = 3f }

        override fun onDraw(canvas: Canvas) {
            val s = scale
            selectBox?.forEach { q -> canvas.drawRect(q.ul_x * s, q.ul_y * s, q.lr_x * s, q.lr_y * s, fill) }
            clickRect?.let { canvas.drawRect(it.left * s, it.top * s, it.right * s, it.bottom * s, frame) }
        }
    }
}

/** The page view the reader's adapter shows. */
class DisplayedPageView(context: Context, core: PageCore?, parentWidth: Int) : PageView(context, core, parentWidth)
