package app.annotation

import app.render.PageCore
import com.artifex.mupdf.fitz.PDFAnnotation
import com.artifex.mupdf.fitz.Point

/** Finds an edit's annotation on its page of the open document; null when it is no longer there. */
object AnnotationHitTest {

    /** The page's annotation that is the edit's own (ink strokes). */
    @JvmStatic
    fun findInPage(core: PageCore, info: PageAnnotationInfo): PDFAnnotation? = synchronized(PageCore::class.java) {
        findPdfPage(core, info.page)?.annotations?.firstOrNull { it == info.annotation }
    }

    /** The edit's own annotation, else the first markup annotation under the centre of the edit's box. */
    @JvmStatic
    fun findAtPoint(core: PageCore, info: PageAnnotationInfo): PDFAnnotation? = synchronized(PageCore::class.java) {
        val annotations = findPdfPage(core, info.page)?.annotations ?: return null
        annotations.firstOrNull { it == info.annotation } ?: info.bounds?.let { box ->
            val p = Point(box.exactCenterX(), box.exactCenterY())
            annotations.firstOrNull { a -> a.type != PDFAnnotation.TYPE_INK && a.bounds.contains(p) }
        }
    }
}
