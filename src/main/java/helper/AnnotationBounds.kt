package helper

import com.artifex.mupdf.fitz.PDFAnnotation
import com.artifex.mupdf.fitz.Rect

/** Box of an ink annotation's paths, padded by the line width plus 10 points so a tap near the stroke hits it. */
object AnnotationBounds {
    @JvmStatic
    fun inkBounds(annotation: PDFAnnotation): Rect? {
        val points = annotation.inkList.flatMap { it.asList() }
        if (points.isEmpty()) return null
        val pad = annotation.border + 10f
        return Rect(points.minOf { it.x } - pad, points.minOf { it.y } - pad, points.maxOf { it.x } + pad, points.maxOf { it.y } + pad)
    }
}
