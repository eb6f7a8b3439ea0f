package app.permissions

import android.os.Environment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.document.open.PermissionHelper
import app.storage.StorageCallback

/** Back from the all-files-access settings page (kind 6): the pending callback hears the new state once. */
class PermissionResultHandler(private val holder: PermissionHelper.LauncherHolder<*>, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        @Suppress("UNCHECKED_CAST")
        val callback = holder.result as? StorageCallback ?: return
        holder.result = null
        callback(Environment.isExternalStorageManager(), false, true, false)
    }
}
