package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** ViewModel root: messageRes carries a string resource the screen shows as a toast. */
open class BaseViewModel : ViewModel() {

    val messageRes = MutableLiveData<Int?>()

    fun showError(resId: Int) {
        messageRes.postValue(resId)
    }
}
