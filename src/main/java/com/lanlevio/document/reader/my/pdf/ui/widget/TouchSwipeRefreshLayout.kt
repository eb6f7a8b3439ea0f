/*
 * SwipeRefreshLayout whose interception steps aside for horizontal drags, tracking the down point
 * and a per-gesture isDragging flag that is cleared on down, up and cancel.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class TouchSwipeRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs) {
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var isDragging = false
    private var downX = 0f
    private var downY = 0f
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is judged horizontal, every later move is declined without
                // consulting super until the gesture ends.
                if (isDragging) {
                    return false
                }
                val currentY = ev.y
                val currentX = ev.x
                val xDiff = abs(currentX - downX)
                val yDiff = abs(currentY - downY)
                // a mostly horizontal drag is left to the children instead of starting a refresh
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true
                    return false
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isDragging = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
