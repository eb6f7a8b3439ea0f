package app.render

import android.content.Context
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Adapter
import android.widget.OverScroller
import kotlin.math.abs

/**
 * The paged reader view (the role of MuPDF viewer's ReaderView): shows the adapter's page views one page at a time
 * across the width, pages on a horizontal swipe or fling, and works in one of three modes: Viewing (page and tap),
 * Selecting (a drag selects text on the page), Drawing (touches go to the touch listener, e.g. ink). Subclasses hear
 * the page changes (1-based), scrolls, taps, the start/end of an edit and when the reader is set up (first attach).
 */
abstract class ReaderGestureBase(context: Context) : PageContainer(context),
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {

    enum class ViewingState { Viewing, Selecting, Drawing }

    fun interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    private var adapter: Adapter? = null
    var displayedViewIndex = 0
        private set
    var viewingState = ViewingState.Viewing
    val viewCache = ArrayList<View>()
    val childViews get() = views
    var scroller: OverScroller? = OverScroller(context)
    var scrollOffset = 0f
    private var scrollHandler: Any? = null
    private var touchListener: TouchListener? = null
    private var xOffset = 0f
    private var scrolled = false
    private var selectStart: PointF? = null
    private var lastSelectView: View? = null
    private var isSetUp = false
    private val gestures = GestureDetector(context, this)
    private val scaling = ScaleGestureDetector(context, this)

    abstract fun setupReader()
    open fun onPageChanged(page: Int) {}
    open fun onScrollStarted() {}
    open fun onScrollSettled() {}
    open fun onTapConfirmed() {}
    open fun onEditingStateChanged(editing: Boolean) {}

    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
        resetLayout()
    }

    fun setMode(state: ViewingState) {
        viewingState = state
    }

    fun setTouchListener(listener: TouchListener?) {
        touchListener = listener
    }

    fun setScrollHandler(handler: Any?) {
        scrollHandler = handler
    }

    /**
     * Shows the page at index (0-based), clamped to the document, draws the shown pages again (as MuPDF's view
     * rebuilds them, so a night-mode change shows) and tells onPageChanged when it changes; once the view is set
     * up every call tells it, so the page indicator shows again (on opening at page 1, too).
     */
    fun setDisplayedViewIndex(index: Int) {
        val count = adapter?.count ?: 0
        val i = if (count == 0) 0 else index.coerceIn(0, count - 1)
        val changed = i != displayedViewIndex
        displayedViewIndex = i
        xOffset = 0f
        if (changed || isSetUp) onPageChanged(i + 1)
        requestLayout()
        refreshDisplayedPages()
    }

    val displayedView: View? get() = views[displayedViewIndex]

    /** The page views on screen. */
    val displayPages: List<PageView>
        get() = (0 until views.size()).mapNotNull { views.valueAt(it) as? PageView }

    fun getLastSelectView(): View? = lastSelectView

    fun refreshDisplayedPages() = displayPages.forEach { it.refresh() }

    fun beginLoading() {
        displayPages.forEach { it.clearSelection() }
    }

    /** Drops every page view and lays the pages out again. */
    fun resetLayout() {
        for (i in 0 until views.size()) releasePage(views.valueAt(i))
        views.clear()
        removeAllViewsInLayout()
        requestLayout()
    }

    /**
     * The role of MuPDF's setLinksEnabled: links answer taps while reading, not while editing. These pages carry no
     * links, so there is nothing to switch; the pages stay shown (and touchable) in edit mode too.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setVisibility(enabled: Boolean) {}

    fun releasePage(view: View?) {
        (view as? PageView)?.releaseResources()
    }

    fun detachPage(view: View?) {
        if (view != null) removeViewInLayout(view)
    }

    /** The page view under a point of this view. */
    fun findPageAt(x: Int, y: Int): View? = displayPages.firstOrNull {
        x >= it.left && x < it.right && y >= it.top && y < it.bottom
    }

    /** A point of this view in the coordinates of the displayed page view. */
    fun toPagePoint(x: Float, y: Float): PointF {
        val v = displayedView ?: return PointF(x, y)
        return PointF(x - v.left, y - v.top)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isSetUp) {
            isSetUp = true
            setupReader()
        }
    }

    private fun pageView(index: Int): View? {
        val a = adapter ?: return null
        if (index < 0 || index >= a.count) return null
        views[index]?.let { return it }
        val v = a.getView(index, viewCache.removeLastOrNull(), this)
        views.put(index, v)
        addViewInLayout(v, 0, generateDefaultLayoutParams())
        return v
    }

    override fun generateDefaultLayoutParams(): LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(w, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        // keep the shown page and its neighbours, recycle the others
        for (i in views.size() - 1 downTo 0) {
            val key = views.keyAt(i)
            if (abs(key - displayedViewIndex) > 1) {
                val v = views.valueAt(i)
                views.removeAt(i)
                removeViewInLayout(v)
                viewCache.add(v)
            }
        }
        for (index in displayedViewIndex - 1..displayedViewIndex + 1) {
            val v = pageView(index) ?: continue
            if (v.measuredWidth == 0) v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val left = (index - displayedViewIndex) * w + xOffset.toInt()
            val top = scrollOffset.toInt()
            v.layout(left, top, left + w, top + v.measuredHeight)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (viewingState == ViewingState.Drawing) {
            touchListener?.onTouch(event)
            return true
        }
        if (viewingState == ViewingState.Selecting) {
            val page = findPageAt(event.x.toInt(), event.y.toInt()) as? PageView ?: (displayedView as? PageView)
            when (event.actionMasked) {
                MotionEvent.ACTION_CANCEL -> {
                    selectStart = null
                    onEditingStateChanged(false)
                }
                MotionEvent.ACTION_DOWN -> {
                    selectStart = PointF(event.x, event.y)
                    onEditingStateChanged(true)
                }
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    val start = selectStart
                    if (page != null && start != null) {
                        page.selectText(start.x - page.left, start.y - page.top, event.x - page.left, event.y - page.top)
                        lastSelectView = page
                    }
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        selectStart = null
                        onEditingStateChanged(false)
                    }
                }
            }
            return true
        }
        scaling.onTouchEvent(event)
        gestures.onTouchEvent(event)
        // Only a scroll settles; a tap is left to onSingleTapConfirmed.
        if ((event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) && scrolled) {
            scrolled = false
            settle()
        }
        return true
    }

    private fun settle() {
        val w = width.coerceAtLeast(1)
        when {
            xOffset < -w / 2f -> setDisplayedViewIndex(displayedViewIndex + 1)
            xOffset > w / 2f -> setDisplayedViewIndex(displayedViewIndex - 1)
            else -> {
                xOffset = 0f
                requestLayout()
            }
        }
        onScrollSettled()
    }

    override fun onDown(e: MotionEvent): Boolean = true
    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    /** A tap that is not the start of a double tap. */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        onTapConfirmed()
        return true
    }
    override fun onDoubleTap(e: MotionEvent): Boolean = false
    override fun onDoubleTapEvent(e: MotionEvent): Boolean = false

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (xOffset == 0f) onScrollStarted()
        scrolled = true
        xOffset -= distanceX
        val page = displayedView
        if (page != null) scrollOffset = (scrollOffset - distanceY).coerceIn((height - page.measuredHeight).coerceAtMost(0).toFloat(), 0f)
        requestLayout()
        return true
    }

    override fun onLongPress(e: MotionEvent) {}
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (abs(velocityX) > abs(velocityY)) {
            setDisplayedViewIndex(displayedViewIndex + if (velocityX < 0) 1 else -1)
            return true
        }
        return false
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean = true
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true
    override fun onScaleEnd(detector: ScaleGestureDetector) {}
}
