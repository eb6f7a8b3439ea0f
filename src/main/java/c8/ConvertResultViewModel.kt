package c8

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.convert.ConvertItem
import app.convert.ConvertTaskManager

/** The conversion list of the results screen: the queue's own list. */
class ConvertResultViewModel : BaseViewModel() {
    val convertResults = MutableLiveData<List<ConvertItem>>(ConvertTaskManager.instance.items)
}
