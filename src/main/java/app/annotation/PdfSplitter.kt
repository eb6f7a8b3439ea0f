package app.annotation

import com.tom_roush.pdfbox.pdmodel.PDDocument

/** Copies the given pages (0-based indexes, in the given order) of a document into a new one. */
class PdfSplitter {
    fun split(document: PDDocument, pages: List<Int>): PDDocument {
        val result = PDDocument()
        for (index in pages) {
            result.importPage(document.getPage(index))
        }
        return result
    }
}
