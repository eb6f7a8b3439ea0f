package app.annotation

import com.artifex.mupdf.fitz.Point

/** Look of an annotation to write: colour (0..1 components), type, opacity (0..1), line width, ink paths. */
class AnnotationStyle(
    val color: List<Float> = emptyList(),
    val type: Int = 15,
    val opacity: Float = 1.0f,
    val lineWidth: Float = 1.0f,
    val inkPoints: Array<Array<Point>>? = null,
)
