package app.repository

import app.cloud.CloudApi
import app.cloud.FileTask
import app.cloud.MmkvHolder
import com.google.gson.JsonObject
import com.lanlevio.document.reader.my.pdf.R
import login.ui.LoginSession
import usage.UsageStats

/**
 * Uploads one file: upload_preset, PUT to the presigned URL, upload_after. Answers (uploaded, the
 * file's record, message to show: 0 for none).
 */
class ImportRepository {
    fun queryRecord(task: FileTask): Triple<Boolean, Any?, Int> {
        val (code, usage) = upload(task)
        return when (code) {
            0 -> Triple(true, usage!!.get("file"), 0)
            -1 -> Triple(false, null, R.string.network_error)
            10201 -> Triple(false, null, R.string.tc_alert_no_space_in_file)
            else -> Triple(false, null, R.string.cloud_upload_failed)
        }
    }

    /** The same upload as the upload tabs' queue (app.transfer.TaskQueue) runs it: (uploaded, the backend's code). */
    fun run(task: FileTask): Pair<Boolean, Int> = upload(task).first.let { (it == 0) to it }

    /** The backend's code (0 done, -1 no answer, 1 the PUT failed) and, when done, the usage it answered. */
    private fun upload(task: FileTask): Pair<Int, JsonObject?> {
        val preset = CloudApi.instance.prepareUpload(task.file.length(), task.file.name) ?: return -1 to null
        if (!MmkvHolder.getSuccess(preset)) return (preset.get("code")?.asInt ?: 1) to null
        val data = preset.getAsJsonObject("data")
        val uploaded = try {
            CloudApi.uploadFile(MmkvHolder.getString(data, "upload_url"), task)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!uploaded) return 1 to null
        val done = CloudApi.instance.finishUpload(data.get("file_id").asLong) ?: return 1 to null
        if (!MmkvHolder.getSuccess(done)) return (done.get("code")?.asInt ?: 1) to null
        val usage = done.getAsJsonObject("data")
        LoginSession.postUsageStats(UsageStats(usage.get("use_capacity").asLong, usage.get("max_capacity").asLong,
            usage.get("use_flow").asLong, usage.get("max_flow").asLong))
        return 0 to usage
    }
}
