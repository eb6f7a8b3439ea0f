/*
 * A ViewPager whose swiping can be turned on or off through enableScroll and whose page changes
 * jump by default. While enableScroll is false, touch events are neither intercepted nor handled,
 * so the user cannot swipe. setCurrentItem(item) animates only when both smoothScroll and
 * enableScroll are true. Exceptions from the base touch handling are caught and printed.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A special view pager that can control whether slides can be slid and whether animations are needed */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs){
    // Whether it can slide
    var enableScroll = false

    //Whether to use flip animation
    var smoothScroll: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            if (enableScroll) {
                // Only with scrolling enabled does the base pager get a chance to take over a
                // gesture from its children.
                return super.onInterceptTouchEvent(event)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Also reached after a caught exception, so a failing intercept leaves the event to the
        // children.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Returning false while disabled tells the parent the pager does not consume the
            // touch.
            return if (enableScroll) super.onTouchEvent(event) else false
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Reached only when the base handler threw; returning true marks the event as consumed.
        return true
    }

    override fun setCurrentItem(item: Int) {
        if (smoothScroll) {
            if (enableScroll) {
                super.setCurrentItem(item)
            } else {
                // This calls the two-argument overload, which jumps without animation; it does not
                // recurse into this method.
                setCurrentItem(item, false)
            }
        } else {
            // When smoothScroll is off, every page change jumps directly, whatever enableScroll
            // is.
            setCurrentItem(item, false)
        }
    }
}
