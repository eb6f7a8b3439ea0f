package app.document.open

import android.app.Activity
import android.app.AppOpsManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.storage.StorageCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The all-files-access request as the home screens make it: the caller hears the user's answer. */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    /** Registers the launcher while being created, as the home screens do. */
    class Host : AppCompatActivity() {
        val storageLauncher = PermissionHelper.createManageStorageLauncher(this)
    }

    /** The settings page's switch: all-files access is an app op on the device, not a runtime grant. */
    private fun allFilesAccess(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    @Test
    fun storageRequestReportsDenialAndGrantToTheCaller() {
        // Environment.isExternalStorageManager reads the primary external storage, as on a device.
        ShadowEnvironment.addExternalDir("sdcard")
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val answers = ArrayList<List<Boolean>>()
        val caller: StorageCallback = { granted, canAsk, prompted, settings -> answers += listOf(granted, canAsk, prompted, settings) }

        // Not granted yet: the caller is told to send the user to the settings page, and does.
        PermissionHelper.requestStoragePermission(host, host.storageLauncher, caller)
        assertEquals(listOf(false, true, false, true), answers.last())
        host.storageLauncher.launch()
        var request = shadowOf(host).nextStartedActivityForResult
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", request.intent.action)
        // The user comes back without allowing it.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false, true, false), answers.last())

        // Asked again; this time the user allows it on the settings page.
        PermissionHelper.requestStoragePermission(host, host.storageLauncher, caller)
        host.storageLauncher.launch()
        request = shadowOf(host).nextStartedActivityForResult
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false, true, false), answers.last())
        assertEquals(4, answers.size)
    }
}
