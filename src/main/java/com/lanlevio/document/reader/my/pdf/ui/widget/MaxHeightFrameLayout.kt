/*
 * A FrameLayout that caps its own measured height. The cap comes from the first attribute in
 * R.styleable.extraAttrIds, or from the R.dimen.max_frame_height dimension if that attribute is
 * not set. When the parent offers more height than the cap, onMeasure replaces that height with an
 * AT_MOST limit equal to the cap before normal measuring.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lanlevio.document.reader.my.pdf.R

/**The container class that limits the maximum height of views */
class MaxHeightFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private var maxHeight: Int

    init {
        val defaultMaxHeight = context.resources.getDimensionPixelSize(R.dimen.max_frame_height)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.extraAttrIds, 0, 0)
        // A cap of 0 or less turns the limit off, because onMeasure applies it only when maxHeight
        // > 0.
        maxHeight = typedArray.getDimensionPixelSize(0, defaultMaxHeight)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            if ((maxHeight > 0) && (MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            } else heightMeasureSpec
        )
    }
}
