/*
 * Takes the pending StorageCallback from the holder and clears it before calling, so a second
 * result finds nothing and returns.
 */
package app.listeners

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import app.cloud.PermissionChecks
import app.document.open.PermissionHelper
import app.storage.StorageCallback

/** The POST_NOTIFICATIONS prompt's answer (kind 4), handed once to the holder's pending callback. */
class ActivityResultListener(
    private val kind: Int,
    private val holder: PermissionHelper.LauncherHolder<*>,
    private val activity: FragmentActivity
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val callback = holder.result as? StorageCallback ?: return
        holder.result = null
        // The prompt's own boolean answer is not used; the current notification setting is checked
        // instead.
        callback(PermissionChecks.notificationsEnabled(activity), true, true, false)
    }
}
