/*
 * Loads the entities of one file type, filtered the same way as in BuildItemsTask, under
 * DocumentScanner.runSynchronized. The resulting DocItems are posted to DocListViewModel.allItems.
 */
package app.favorite

import app.cloud.DocumentScanner
import app.cloud.FileType
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import docmodel.DocItem

class LoadListCoroutine(
    private val owner: DocListViewModel,
    private val type: FileType,
    private val filterType: Int
) {
    /**
     * run is not suspending; it blocks while the task runs, and postValue lets it be called from
     * any thread.
     */
    fun run() {
        val items = DocumentScanner.runSynchronized(
            LoadListTask(type, filterType, owner)
        ) as List<DocItem>
        owner.allItems.postValue(items)
    }

    class LoadListTask(
        private val fileType: FileType,
        private val filterType: Int,
        private val owner: DocListViewModel
    ) : () -> List<DocItem> {
        override fun invoke(): List<DocItem> {
            // A filterType of 1 skips matchesFilter entirely, while 0 makes matchesFilter throw.
            val source: Iterable<DocEntity> = if (filterType == 1) {
                DocumentScanner.listForType(fileType)
            } else {
                DocumentScanner.listForType(fileType).filter {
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
}
