/*
 * Fetches a share code on the IO dispatcher and posts the share text to shareLink, or shows the
 * network error.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.cloud.CloudApi
import app.cloud.MmkvHolder
import cloud.CloudEntity
import com.lanlevio.document.reader.my.pdf.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Asks the backend for a share code of one cloud file; shareLink gets the text to share. */
class CloudShareViewModel : BaseViewModel() {
    val shareLink = MutableLiveData<String?>()

    fun loadShareLink(entity: CloudEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = CloudApi.instance.getDownloadCode(entity.id.toString())
            // A null response, a reply MmkvHolder.getSuccess rejects, or one without a data object
            // all end in the error.
            val data = response?.takeIf { MmkvHolder.getSuccess(it) }?.getAsJsonObject("data")
            if (data == null) {
                showError(R.string.network_error)
            } else {
                val code = MmkvHolder.getString(data, "download_code")
                // postValue is used because this runs off the main thread. The text has three
                // lines: the name, share_url and the download code.
                shareLink.postValue("${entity.name}\n${MmkvHolder.getString(data, "share_url")}\n$code")
            }
        }
    }
}
