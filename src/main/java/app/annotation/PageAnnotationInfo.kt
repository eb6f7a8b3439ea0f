package app.annotation

import android.graphics.Rect
import com.artifex.mupdf.fitz.PDFAnnotation

/**
 * One annotation edit of a page, the entry of the undo/redo stacks. annotation is the model to write
 * (app.annotation.Annotation) until AnnotationWriter writes it, then the PDFAnnotation in the document; style holds an
 * ink stroke to write. mode tells the last stack move: "PUSH" (redo) or "POP" (undo).
 */
class PageAnnotationInfo(
    val page: Int,
    val bounds: Rect?,
    val style: AnnotationStyle? = null,
    var annotation: Any? = null,
) {
    var mode = "PUSH"

    val pageIndex: Int get() = page

    /** PDF annotation type of the edit, -1 when unknown. */
    fun kind(): Int = when (val a = annotation) {
        is PDFAnnotation -> a.type
        is Annotation -> a.type
        else -> style?.type ?: -1
    }

    fun annotationType(): Int = kind()
}
