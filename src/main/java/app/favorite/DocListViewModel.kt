/*
 * Holds the document lists for the favourites screen and performs bulk deletion. loadSortedList
 * builds items through BuildItemsTask under DocumentScanner.runSynchronized and posts them sorted
 * to sortedItems. refreshEntities deletes files and records on the IO dispatcher, then posts the
 * removed entities to ldEntities and broadcasts an IntHolder(9) event.
 */
package app.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.DocListRemover
import app.cloud.DocumentScanner
import eventbus.FlowBus
import app.ui.actions.IntHolder
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import docmodel.DocItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class DocListViewModel : FavoriteFileManager() {

    /**
     * allItems is filled by LoadListCoroutine, and sortedItems by loadSortedList; both use
     * postValue, so observers receive updates on the main thread.
     */
    val allItems = MutableLiveData<List<DocItem>>()
    val sortedItems = MutableLiveData<List<DocItem>>()

    /**
     * 判断 [entity] 是否符合 [filterType]:2 为最近打开,3 为书签,其余不过滤;0 为非法值。
     */
    fun matchesFilter(entity: DocEntity, filterType: Int): Boolean = when (filterType) {
        0 -> throw NullPointerException()
        2 -> entity.recentTime != 0L
        3 -> entity.bookmark != 0
        else -> true
    }

    /**
     * Blocks the caller while the task runs, and posts with postValue, so it can be called off the
     * main thread. One number selects both the filter and the comparator: 2 keeps recently opened
     * entities and sorts them with RecentComparator, 3 keeps bookmarked ones sorted by name, and 1
     * keeps everything sorted by name.
     */
    fun loadSortedList(sortType: Int) {
        val items = ArrayList<DocItem>()
        val source = DocumentScanner.runSynchronized(
            BuildItemsTask(sortType, this)
        ) as List<DocItem>
        items.addAll(source)
        if (sortType == 2) {
            sortedItems.postValue(items.sortedWith(RecentComparator()))
        } else {
            sortedItems.postValue(items.sortedWith(NameComparator()))
        }
    }

    val ldEntities = MutableLiveData<List<DocEntity>>()

    /** 批量删除文件并写库,并发送 [IntHolder](9) 事件。 */
    fun refreshEntities(entities: List<DocEntity>) {
        // Runs on Dispatchers.IO because deleting files and writing the database are blocking
        // work.
        viewModelScope.launch(Dispatchers.IO) {
            RefreshEntitiesCoroutine(entities, this@DocListViewModel).invoke()
        }
    }

    class RefreshEntitiesCoroutine(
        private val entities: List<DocEntity>,
        private val owner: DocListViewModel
    ) {
        /**
         * Each file is deleted and its record marked removed before the list goes to
         * DocListRemover. Observers of ldEntities and the IntHolder(9) event therefore see stored
         * data.
         */
        suspend operator fun invoke() {
            for (doc in entities) {
                // The result of delete is not checked, so the record is removed even when the file
                // stays on disk.
                File(doc.path).delete()
                DocumentDatabase.removeEntity(doc, true)
            }
            DocumentScanner.runSynchronized(DocListRemover(entities))
            owner.ldEntities.postValue(entities)
            val ev = IntHolder(9)
            FlowBus.instance().post(ev, IntHolder::class.java.name)
        }
    }
}
