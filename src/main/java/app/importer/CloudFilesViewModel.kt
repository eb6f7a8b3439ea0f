/*
 * Loads the cloud file list and usage figures from CloudApi off the main thread and publishes them
 * through LiveData with postValue. loadFiles sets loading before asking for a token, and refresh
 * clears it at the end of both the success and the error branch. Deleting sends the ids of the
 * selected entries as strings and then reloads.
 */
package app.importer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.cloud.CloudApi
import app.cloud.MmkvHolder
import cloud.CloudEntity
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lanlevio.document.reader.my.pdf.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.ui.LoginSession
import usage.UsageStats
import app.common.GsonUtil

/** The user's cloud files (/file/list) and the removal of the selected ones. */
class CloudFilesViewModel : BaseViewModel() {
    val files = MutableLiveData<List<CloudEntity>>()
    @JvmField
    val loading = MutableLiveData(false)

    fun loadFiles() {
        // Uses value rather than postValue, so loadFiles must be called on the main thread.
        loading.value = true
        CloudApi.withUserToken { token: String? ->
            viewModelScope.launch(Dispatchers.IO) { refresh() }
        }
    }

    /** Removes the files of the list that are selected, then reloads the list. */
    fun deleteSelected() {
        val ids = ArrayList(files.value.orEmpty().filter { it.selected }.map { it.id.toString() })
        val reply = CloudApi.instance.deleteFiles(ids)
        if (reply == null || !MmkvHolder.getSuccess(reply)) showError(R.string.network_error)
        // Runs after a failed delete too, so the list shows what the server still holds.
        refresh()
    }

    private fun refresh() {
        val reply = CloudApi.instance.listFiles()
        if (reply == null || !MmkvHolder.getSuccess(reply)) {
            showError(R.string.network_error)
        } else {
            val data = reply.getAsJsonObject("data")
            postUsage(data)
            files.postValue(GsonUtil.getGson().fromJson(data.get("list"), object : TypeToken<List<CloudEntity>>() {}.type))
        }
        loading.postValue(false)
    }

    private fun postUsage(data: JsonObject) {
        LoginSession.postUsageStats(UsageStats(data.get("use_capacity").asLong, data.get("max_capacity").asLong,
            data.get("use_flow").asLong, data.get("max_flow").asLong))
    }
}
