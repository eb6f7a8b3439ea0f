package app.adapter

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import docmodel.DocItem

/** Matches the adapter rows whose document is in the given list (rows to drop after a delete). */
class DocumentListFilter(private val entities: List<DocEntity>) : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean = (item as DocItem).docEntity in entities
}
