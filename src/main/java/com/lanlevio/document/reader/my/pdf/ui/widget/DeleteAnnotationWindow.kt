/*
 * A view that outlines a rectangle in black and marks each of its four corners with a red dot. The
 * rectangle's edges are public fields that other code sets, and the view shows the new values on
 * its next draw.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class DeleteAnnotationWindow(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var rectLeft = 0f
    var rectTop = 0f
    var rectRight = 0f
    var rectBottom = 0f
    /**
     * A stroke of 5 pixels is centered on the rectangle's edges, so it reaches 2.5 pixels inside
     * and 2.5 outside.
     */
    private val strokePaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }
    private val fillPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制矩形
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, strokePaint)

        // 绘制圆
        val circleRadius = 10f
        // Each dot is centered exactly on a corner, so with a 10-pixel radius part of every dot
        // lies outside the rectangle.
        canvas.drawCircle(rectLeft, rectTop, circleRadius, fillPaint)
        canvas.drawCircle(rectRight, rectTop, circleRadius, fillPaint)
        canvas.drawCircle(rectLeft, rectBottom, circleRadius, fillPaint)
        canvas.drawCircle(rectRight, rectBottom, circleRadius, fillPaint)
    }
}
