/*
 * Rebuilds the scanner's cached lists from the given documents: textEntities gets every one, and
 * each typed list is refilled by docType.
 */
package app.cloud

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

class DocListLoader(private val docs: List<DocEntity>) : () -> Unit {
    override fun invoke() {
        DocumentScanner.textEntities.clear()
        DocumentScanner.textEntities.addAll(docs)
        DocumentScanner.wordEntities.clear(); DocumentScanner.pdfEntities.clear(); DocumentScanner.excelEntities.clear(); DocumentScanner.pptEntities.clear()
        // OTHER documents stay only in textEntities; an exception from one document is swallowed
        // so the rest still load.
        docs.forEach { d -> try { val ty = d.docType; val mapped = if (ty == FileType.OTHER) null else ty; if (mapped != null) { DocumentScanner.listForType(mapped)?.add(d) } } catch (_: Throwable) {} }
    }
}
