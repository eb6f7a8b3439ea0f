/*
 * Removes each document from its typed list and from textEntities; a document with null docType
 * stays in both.
 */
package app.cloud

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

class DocListRemover(private val docs: List<DocEntity>) : () -> Unit {
    override fun invoke() {
        docs.forEach { d -> val ty = d.docType; if (ty != null) { DocumentScanner.listForType(ty)?.remove(d); DocumentScanner.textEntities.remove(d) } }
    }
}
