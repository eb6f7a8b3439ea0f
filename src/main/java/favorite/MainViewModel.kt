package favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.cloud.DocumentScanner
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Home's model: the listed documents, the storage rescan, and a widget target waiting from onNewIntent. */
class MainViewModel : BaseViewModel() {
    val documents = MutableLiveData<List<DocEntity>>()
    // True at first: the launch intent's widget target (handleIntentTarget in onCreate) runs once too.
    var pendingWidgetIntent = true

    fun loadDocuments() {
        viewModelScope.launch(Dispatchers.IO) {
            documents.postValue(DocumentDatabase.getInstance().getDocDao().getCachedDocs())
        }
    }

    fun refreshDocuments() {
        viewModelScope.launch(Dispatchers.IO) {
            DocumentScanner.scanFlow(App.instance()).collect {}
            documents.postValue(DocumentDatabase.getInstance().getDocDao().getCachedDocs())
        }
    }
}
