/*
 * Turns one touch gesture into an ink stroke. ACTION_DOWN picks the page under the finger and
 * clears the path. Each event's position is converted to page points and appended. On ACTION_UP, a
 * stroke with more than one point goes to the listener. A gesture that starts outside any page
 * collects no points.
 */
package brush

import android.view.MotionEvent
import app.render.PageView
import app.render.ReaderGestureBase
import com.artifex.mupdf.fitz.Point

/**
 * Drawing mode's touch handling: a finger's path over a page, in page points, becomes one ink stroke handed to the
 * listener when the finger lifts.
 */
class ReaderTouchListener(
    private val view: ReaderGestureBase,
    private val listener: BrushListener,
    private val width: Float = 3f,
) : ReaderGestureBase.TouchListener {
    private var page: PageView? = null
    private val path = ArrayList<Point>()

    override fun onTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                page = view.findPageAt(event.x.toInt(), event.y.toInt()) as? PageView
                path.clear()
                add(event)
            }
            MotionEvent.ACTION_MOVE -> add(event)
            MotionEvent.ACTION_UP -> {
                add(event)
                val p = page
                // A tap without movement still yields two points, down and up, and so a stroke.
                // Colour 0 is set here, and BrushStroke.color can be changed later because it is a
                // var.
                if (p != null && path.size > 1) listener.onBrushStroke(BrushStroke(p.page, 0, width, arrayOf(path.toTypedArray())))
                page = null
                path.clear()
            }
        }
        // Returning true consumes every event, so the whole gesture stays with this listener.
        return true
    }

    private fun add(event: MotionEvent) {
        val p = page ?: return
        // Coordinates are made relative to the page view's top-left first. A touch at x 150 on a
        // page whose left is 100 is converted as x 50.
        val doc = p.toDocPoint(event.x - p.left, event.y - p.top)
        path.add(Point(doc.x, doc.y))
    }
}
