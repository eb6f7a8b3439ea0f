/*
 * A bottom-view scroll behavior that keeps the base hide-and-show animation on scroll while
 * telling CoordinatorLayout that it did not lay out the child itself.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

/**The bottom behavior class that controls the hiding of the bottom view */
class HideBottomBehavior<V : View> : HideBottomViewOnScrollBehavior<V> {
    /**
     * A constant true, so slideDown always passes through to the base behavior.
     */
    private val enabled = true

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: V,
        layoutDirection: Int
    ): Boolean {
        super.onLayoutChild(parent, child, layoutDirection)
        // Returning false after the base call leaves the child's actual layout to
        // CoordinatorLayout's default handling.
        return false
    }

    override fun slideDown(child: V) {
        if (enabled) {
            super.slideDown(child)
        }
    }
}
