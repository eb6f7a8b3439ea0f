/*
 * Produces DocItems for FileType.OTHER entities as a callable that DocListViewModel runs through
 * DocumentScanner.runSynchronized; each item is labelled with its entity's name.
 */
package app.favorite

import app.cloud.DocumentScanner
import app.cloud.FileType
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import docmodel.DocItem

class BuildItemsTask(
    private val filterType: Int,
    private val owner: DocListViewModel
) : () -> List<DocItem> {
    override fun invoke(): List<DocItem> {
        // filterType 为 1 时不过滤,其余按 matchesFilter 过滤
        val source: Iterable<DocEntity> = when (filterType) {
            1 -> DocumentScanner.listForType(FileType.OTHER)
            else -> DocumentScanner.listForType(FileType.OTHER).filter {
                // A filterType of 0 reaches matchesFilter and throws there, and any value other
                // than 2 or 3 keeps every entity.
                owner.matchesFilter(it, filterType)
            }
        }
        val result = ArrayList<DocItem>()
        for (entry in source) {
            result.add(DocItem(entry, entry.name))
        }
        return result
    }
}
