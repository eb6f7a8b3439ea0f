package app.annotation2

import android.graphics.Paint
import android.view.View

/** The pen of the ink tool: its colour is the stroke colour; view is the reader it draws on. */
class AnnotationPaint {
    var view: View? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = 0xFFFF0000.toInt()
    }
}
