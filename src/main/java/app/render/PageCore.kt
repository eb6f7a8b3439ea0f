package app.render

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.SparseArray
import com.artifex.mupdf.fitz.Cookie
import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.Matrix
import com.artifex.mupdf.fitz.PDFDocument
import com.artifex.mupdf.fitz.Page
import com.artifex.mupdf.fitz.android.AndroidDrawDevice

/**
 * Document core of the reader (the role of MuPDF viewer's MuPDFCore): one open document, its pages (loaded once and
 * kept until invalidated), page sizes, rendering a page or a patch of it into a bitmap, night mode (colours
 * inverted) and release. Callers lock on the core for work that must not interleave.
 */
class PageCore(path: String?) {
    @JvmField
    val document: Document = Document.openDocument(path)

    @JvmField
    val pageCount: Int = document.countPages()

    /** The page last asked for through getPage. */
    var currentPageIndex = 0

    var nightMode = false

    private val pages = SparseArray<Page>()

    fun getPdfDocument(): PDFDocument = document as PDFDocument

    /** A fresh page object, not kept. */
    fun loadPage(number: Int): Page = document.loadPage(number)

    @Synchronized
    fun getPage(number: Int): Page {
        currentPageIndex = number
        return pages[number] ?: document.loadPage(number).also { pages.put(number, it) }
    }

    /** Drops the kept page so the next getPage reads it again from the edited document. */
    @Synchronized
    fun invalidatePage(number: Int) {
        pages.remove(number)
    }

    /** Loads the page again and keeps it. */
    @Synchronized
    fun refreshPage(number: Int): Page = document.loadPage(number).also { pages.put(number, it) }

    /** Page size in points. */
    fun getPageSize(number: Int): PointF {
        val bounds = getPage(number).bounds
        return PointF(bounds.x1 - bounds.x0, bounds.y1 - bounds.y0)
    }

    /** Draws the page scaled to pageWidth x pageHeight, with the bitmap's top-left at (patchX, patchY). */
    fun drawPage(bitmap: Bitmap, number: Int, pageWidth: Int, pageHeight: Int, patchX: Int, patchY: Int, cookie: Cookie?) {
        val page = getPage(number)
        val bounds = page.bounds
        val ctm = Matrix(pageWidth / (bounds.x1 - bounds.x0), pageHeight / (bounds.y1 - bounds.y0))
        bitmap.eraseColor(0)
        page.run(AndroidDrawDevice(bitmap, patchX, patchY), ctm, cookie)
        if (nightMode) {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            for (i in pixels.indices) pixels[i] = pixels[i] xor 0x00FFFFFF
            bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        }
    }

    /** Same as drawPage in the render tasks' argument order: patch origin, then the scaled page size. */
    fun renderPatch(bitmap: Bitmap, number: Int, patchX: Int, patchY: Int, pageWidth: Int, pageHeight: Int, cookie: Cookie?) =
        drawPage(bitmap, number, pageWidth, pageHeight, patchX, patchY, cookie)

    @Synchronized
    fun release() {
        pages.clear()
        document.destroy()
    }
}
