/*
 * Finds a document by id in its type's list, falling back to textEntities when the type is null or
 * has no list; returns null if absent.
 */
package app.cloud

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

class DocFinder(private val docId: Long, private val docType: FileType?) : () -> DocEntity? {
    override fun invoke(): DocEntity? {
        val src = if (docType != null) (DocumentScanner.listForType(docType) ?: DocumentScanner.textEntities) else DocumentScanner.textEntities
        return src.firstOrNull { it.id == docId }
    }
}
