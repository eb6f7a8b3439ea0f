/*
 * Handles the outcome of a storage permission request, reporting route steps and deciding whether
 * to end the route or show a ConfirmDialog. A counter in MMKV limits that dialog to the first time
 * a rationale is due. After a request, the counter is read again to report whether permission was
 * granted when exactly one dialog was shown.
 */
package app.ui.actions

import android.text.TextUtils
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.tencent.mmkv.MMKV
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import storage.MmkvInitializer
import app.dialog.ConfirmDialog

class StoragePermissionCallback(
    private val activity: MainMyPDFActivity
) : (Boolean, Boolean, Boolean, Boolean) -> Unit {

    override fun invoke(
        empty: Boolean,
        granted: Boolean,
        storageRequested: Boolean,
        shouldShowRationale: Boolean
    ) {
        if (storageRequested) {
            EventReporter.reportRouteStep(5)
        }

        if (empty) {
            activity.scheduleRouteEnd(empty, false)
        } else {
            // Counter of dialogs shown: with 0 and no rationale due, nothing is scheduled; any
            // value above 0 ends the route.
            val shown = MmkvHolder.getInt("key_request_storage_perm", 0)
            if (storageRequested || !shouldShowRationale) {
                if (shown > 0) {
                    activity.scheduleRouteEnd(empty, false)
                }
            } else if (shown > 0) {
                activity.scheduleRouteEnd(empty, false)
            } else {
                // Stored as 1 on the first showing, so any later rationale case ends the route
                // instead.
                MmkvHolder.putInt(shown + 1, "key_request_storage_perm")
                EventReporter.reportRouteStep(3)
                ConfirmDialog().show(activity.supportFragmentManager)
            }
        }

        if (storageRequested) {
            var requestCount = 0
            // opens the default MMKV store on first use before reading
            if (!TextUtils.isEmpty("key_request_storage_perm")) {
                try {
                    if (MmkvHolder.mmkv == null) {
                        synchronized(MmkvInitializer::class.java) {
                            if (MmkvHolder.mmkv == null) {
                                MmkvInitializer.initialize()
                                MmkvHolder.mmkv = MMKV.defaultMMKV()
                            }
                        }
                    }
                    MmkvHolder.mmkv?.let {
                        requestCount = it.decodeInt("key_request_storage_perm", 0)
                    }
                } catch (e: Throwable) {
                }
            }
            // Reports only when the counter is exactly 1, sending True when empty is set.
            if (requestCount == 1) {
                EventReporter.reportEvent(
                    "files_permissions_system_page_allow",
                    if (empty) "True" else "False"
                )
            }
        }
    }
}
