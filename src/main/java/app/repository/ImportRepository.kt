package app.repository

import app.cloud.CloudApi
import app.cloud.FileTask
import app.cloud.MmkvHolder
import com.lanlevio.document.reader.my.pdf.R
import login.ui.LoginSession
import usage.UsageStats

/**
 * Uploads one file: upload_preset, PUT to the presigned URL, upload_after. Answers (uploaded, the
 * file's record, message to show: 0 for none).
 */
class ImportRepository {
    fun queryRecord(task: FileTask): Triple<Boolean, Any?, Int> {
        val preset = CloudApi.instance.prepareUpload(task.file.length(), task.file.name)
            ?: return Triple(false, null, R.string.network_error)
        if (!MmkvHolder.getSuccess(preset)) {
            val noSpace = preset.get("code")?.asInt == 10005
            return Triple(false, null, if (noSpace) R.string.tc_alert_no_space_in_file else R.string.cloud_upload_failed)
        }
        val data = preset.getAsJsonObject("data")
        val uploaded = try {
            CloudApi.uploadFile(MmkvHolder.getString(data, "upload_url"), task)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!uploaded) return Triple(false, null, R.string.cloud_upload_failed)
        val done = CloudApi.instance.finishUpload(data.get("file_id").asLong)
        if (done == null || !MmkvHolder.getSuccess(done)) return Triple(false, null, R.string.cloud_upload_failed)
        val usage = done.getAsJsonObject("data")
        LoginSession.postUsageStats(UsageStats(usage.get("use_capacity").asLong, usage.get("max_capacity").asLong,
            usage.get("use_flow").asLong, usage.get("max_flow").asLong))
        return Triple(true, usage.get("file"), 0)
    }
}
