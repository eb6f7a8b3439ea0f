/*
 * Filters the stored documents on the IO dispatcher and posts the matches to results for the
 * screen to observe.
 */
package search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import docmodel.DocItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Document search: the stored documents (not removed) whose name contains the query, ignoring case. */
class SearchViewModel : BaseViewModel() {
    val results = MutableLiveData<List<DocItem>>()

    fun search(query: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each call reads the whole cache again; an empty query matches every name.
            val found = DocumentDatabase.getInstance().getDocDao().getCachedDocs()
                .filter { it.name.contains(query, ignoreCase = true) }
                .map { DocItem(it, it.name) }
            // postValue is used because this runs off the main thread.
            results.postValue(found)
        }
    }
}
