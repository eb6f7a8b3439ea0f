package viewer

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.coroutines.PurchaseState

/**
 * State of the office reader's gift label beside the gift button: shown to users without premium
 * (visibleLiveData), its text (titleLiveData); loaded once its animation has run.
 */
class PdfViewerViewModel : BaseViewModel() {
    val visibleLiveData = MutableLiveData<Boolean>()
    val titleLiveData = MutableLiveData<String>()
    var loaded = false

    fun loadDocument() {
        visibleLiveData.postValue(!PurchaseState.isPremium)
    }
}
