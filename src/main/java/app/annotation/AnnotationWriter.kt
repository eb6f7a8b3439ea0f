package app.annotation

import app.render.PageCore
import com.artifex.mupdf.fitz.PDFAnnotation
import com.artifex.mupdf.fitz.PDFPage

/** The page as a PDF page (the one the core keeps), null when it cannot be loaded. */
fun findPdfPage(core: PageCore, pageIndex: Int): PDFPage? = runCatching { core.getPage(pageIndex) as? PDFPage }.getOrNull()

/**
 * Writes annotation edits into the open document: markup from an Annotation model, ink from an AnnotationStyle. Each
 * returns the edit with its written PDFAnnotation, or null when nothing was written. The page is reloaded afterwards
 * so it is drawn from the edited document.
 */
object AnnotationWriter {

    @JvmStatic
    fun addToDocument(core: PageCore, info: PageAnnotationInfo): PageAnnotationInfo? {
        val model = info.annotation as? Annotation ?: return null
        return write(core, info) { page ->
            page.createAnnotation(model.type).apply {
                setColor(model.color.toFloatArray())
                setOpacity(model.opacity)
                setContents(model.text)
                setCreationDate(model.date)
                if (model.type == PDFAnnotation.TYPE_INK) setInkList(model.inkPaths) else setQuadPoints(model.quads.toTypedArray())
                setBorder(model.lineWidth)
            }
        }
    }

    @JvmStatic
    fun addInk(core: PageCore, info: PageAnnotationInfo): PageAnnotationInfo? {
        val style = info.style ?: return null
        val paths = style.inkPoints ?: return null
        return write(core, info) { page ->
            page.createAnnotation(PDFAnnotation.TYPE_INK).apply {
                setColor(style.color.toFloatArray())
                setOpacity(style.opacity)
                setBorder(style.lineWidth)
                setInkList(paths)
            }
        }
    }

    /** Writes a copy of an annotation taken out of the document (undone) back into its page. */
    @JvmStatic
    fun rewrite(core: PageCore, info: PageAnnotationInfo): PageAnnotationInfo? {
        val old = info.annotation as? PDFAnnotation ?: return null
        return write(core, info) { page ->
            page.createAnnotation(old.type).apply {
                setColor(old.color)
                setOpacity(old.opacity)
                setBorder(old.border)
                setContents(old.contents)
                if (old.type == PDFAnnotation.TYPE_INK) setInkList(old.inkList) else setQuadPoints(old.quadPoints)
            }
        }
    }

    private fun write(core: PageCore, info: PageAnnotationInfo, create: (PDFPage) -> PDFAnnotation): PageAnnotationInfo? =
        synchronized(PageCore::class.java) {
            runCatching {
                val page = findPdfPage(core, info.page) ?: return null
                val doc = core.getPdfDocument()
                doc.beginOperation("annotate")
                val created = try {
                    create(page).also {
                        it.update()
                        page.update()
                    }
                } catch (e: Throwable) {
                    doc.abandonOperation()
                    throw e
                }
                doc.endOperation()
                core.invalidatePage(info.page)
                core.refreshPage(info.page)
                PageAnnotationInfo(info.page, info.bounds, info.style, created)
            }.getOrNull()
        }
}
