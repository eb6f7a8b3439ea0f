/*
 * A view that draws one filled, anti-aliased circle at its center, with color, maximum radius,
 * radius and padding read from XML attributes. The radius can be set directly or as a fraction of
 * the maximum through setMaxProgress, and every setter calls invalidate so onDraw picks up the new
 * value.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lanlevio.document.reader.my.pdf.R

class CircleView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * Radius in pixels used by onDraw; it is not clamped, so a value larger than half the view's
     * size draws past its edges.
     */
    private var circleRadius: Float
    private var maxRadius: Float
    private var padding: Float
    private val paint = Paint()
    private var circleColor: Int

    init {
        // The attribute indexes used below (0 color, 1 radius, 2 max radius, 3 padding) follow the
        // order of the entries in R.styleable.attrIds.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.attrIds)
        circleColor = styledAttributes.getColor(0, Color.BLUE) //默认蓝色
        maxRadius = styledAttributes.getDimension(2, 40f) //默认40像素
        // Without the attribute the radius is 0.09 × 40 = 3.6 pixels, independent of any max
        // radius set in XML.
        circleRadius = styledAttributes.getDimension(1, 0.09f * 40f) //默认圆半径
        padding = styledAttributes.getDimension(3, 4f) //默认4像素
        styledAttributes.recycle()

        paint.color = circleColor
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 在 View 的中心绘制圆形, 暂无偏移量(padding)
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            circleRadius,
            paint
        )
    }

    // 设置圆形的半径
    fun setCircleRadius(radius: Float) {
        this.circleRadius = radius
        invalidate() // 通知 View 需要重绘
    }

    // 获取圆形的半径
    fun getCircleRadius(): Float {
        return circleRadius
    }

    // 设置圆形的颜色
    fun setCircleColor(color: Int) {
        this.circleColor = color
        // The paint is what onDraw uses, so the new color must be copied into it as well as into
        // the field.
        paint.color = circleColor
        invalidate() // 通知 View 需要重绘
    }

    /**
     * The progress is used as a plain multiplier with no range check, e.g. max radius 40 and
     * progress 0.5 give radius 20, while progress 2 gives 80.
     */
    fun setMaxProgress(progress: Float) {
        // 设置圆形的半径
        circleRadius = maxRadius * progress
        invalidate() // 通知 View 需要重绘
    }

    fun getCircleWidth(): Float {
        // Returns 1.2 times the current radius, e.g. radius 20 gives 24.
        return circleRadius * 1.2f
    }

    fun getPadding(): Float {
        return padding
    }
}
