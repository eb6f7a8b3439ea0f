/*
 * Connects permission requests to activity-result launchers. The create functions register a
 * launcher on the activity, which has to happen before the activity is started, and store the call
 * that fires it in a LauncherHolder. That holder's launch sets the shared storageLaunched flag
 * before running the call. The request functions store the caller's callback in a holder and
 * report the current grant state through update without prompting the user. Request lets a screen
 * plug in its own Launcher and routes each answer back to the stored StorageCallback. Notification
 * paths split at API 33 and storage paths split at API 30.
 */
package app.document.open

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.cloud.PermissionChecks
import app.cloud.restartAppWhenReady
import app.favorite.ScanResultCallback
import app.handlers.FetchTask
import app.handlers.FilePaidEventHandler
import app.listeners.ActivityResultListener
import app.permissions.PermissionResultHandler
import app.storage.StorageCallback
import app.storage.update
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity
import com.lanlevio.document.reader.my.pdf.util.StartPermissionCheckObserver
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.launch

object PermissionHelper {
    /**
     * Process-wide flag that every LauncherHolder.launch sets before its action runs; nothing in
     * this object clears it.
     */
    var storageLaunched = false
    fun createNotificationLauncher(activity: FragmentActivity): LauncherHolder<Any> {
        val holder = LauncherHolder<Any>()
        // From API 33, notifications are a runtime permission, so the app can ask for it directly.
        // Older versions can only send the user to a settings screen.
        if (Build.VERSION.SDK_INT >= 33) {
            val l = activity.registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                ActivityResultListener(4, holder, activity)
            )
            holder.launcherAction = { l.launch("android.permission.POST_NOTIFICATIONS") }
        } else {
            val l = activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                FetchTask(1, holder, activity)
            )
            holder.launcherAction = {
                val intent = if (Build.VERSION.SDK_INT >= 26) {
                    Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
                        putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    }
                } else null

                // Fall back to ever more general settings screens while nothing can handle the current one
                val finalIntent =
                    if (intent != null && activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                        intent
                    } else {
                        val intent2 = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            addCategory(Intent.CATEGORY_DEFAULT)
                            data = "package:com.lanlevio.document.reader.my.pdf".toUri()
                        }
                        if (activity.packageManager.queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                            intent2
                        } else {
                            val i3 = Intent("android.settings.APPLICATION_SETTINGS")
                            if (activity.packageManager.queryIntentActivities(i3, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                                i3
                            } else {
                                // This last choice is launched without checking whether anything
                                // can handle it.
                                Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS")
                            }
                        }
                    }
                l.launch(finalIntent)
            }
        }
        return holder
    }

    fun createManageStorageLauncher(activity: AppCompatActivity): LauncherHolder<Any> {
        val holder = LauncherHolder<Any>()
        // On API 30 and later, the all-files access screen replaces the write-storage runtime
        // permission.
        if (Build.VERSION.SDK_INT >= 30) {
            val l = activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                PermissionResultHandler(holder, 6)
            )
            holder.launcherAction = {
                val launched = try {
                    val intent = Intent(
                        "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                        Uri.parse("package:com.lanlevio.document.reader.my.pdf")
                    )
                    l.launch(intent)
                    true
                } catch (e: Throwable) {
                    try {
                        l.launch(Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"))
                        true
                    } catch (e2: Throwable) {
                        e2.printStackTrace()
                        false
                    }
                }
                if (launched) {
                    // The observer and the coroutine share the same checkResult reference, so both
                    // see one flag. They are set up only after a settings screen actually opened.
                    val checkResult = BooleanRef()
                    activity.lifecycle.addObserver(
                        StartPermissionCheckObserver(
                            activity,
                            checkResult
                        )
                    )
                    activity.lifecycleScope.launch { activity.restartAppWhenReady(checkResult) }
                }
            }
        } else {
            // Below API 30, the request goes through the write-storage runtime permission instead.
            val l = activity.registerForActivityResult(ActivityResultContracts.RequestPermission(), FilePaidEventHandler(holder, activity))
            holder.launcherAction = { l.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        }
        return holder
    }

    fun requestStoragePermission(
        activity: FragmentActivity,
        holder: LauncherHolder<in StorageCallback>,
        callback: StorageCallback
    ) {
        // The callback is stored first so that the holder carries it for handling the later
        // result.
        holder.result = callback
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and later, the rationale argument is always true, and the settings prompt
            // is offered whenever access is missing.
            val granted = Environment.isExternalStorageManager()
            callback.update(granted, true, showMessage = false, showSetting = !granted)
        } else {
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            val granted = if (activity != null) {
                // Any exception during the check becomes -1, so a failed check reads as not
                // granted; only 0 counts as granted.
                val ret = try {
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.checkSelfPermission(activity, permission)
                    } else {
                        PermissionChecker.checkSelfPermission(activity, permission)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    -1
                }
                ret == 0
            } else false
            // The rationale is queried only when access is missing; a granted permission passes
            // false.
            callback.update(
                granted,
                if (granted) false else ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                showMessage = false,
                showSetting = !granted
            )
        }
    }

    fun requestNotificationPermission(
        activity: MyPDFDocCatalogActivity,
        holder: LauncherHolder<in ScanResultCallback>?,
        callback: ScanResultCallback
    ) {
        holder?.result = callback
        val granted = PermissionChecks.notificationsEnabled(activity)
        val canAsk = if (granted) false else ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        )
        // With a null holder, or one without a launcher action, showSetting stays false because
        // nothing could open settings. A null holder also skips storing the callback.
        val showSetting = !granted && holder?.launcherAction != null
        callback.update(granted, canAsk, showMessage = false, showSetting = showSetting)
    }

    /**
     * Pairs a launcher action with the callback that should hear its result. launcherAction is
     * lateinit, so launch must not run before it is assigned.
     */
    open class LauncherHolder<T> {
        var result: T? = null
        lateinit var launcherAction: () -> Unit
        fun launch() {
            storageLaunched = true
            launcherAction()
        }
    }

    /**
     * A storage request whose launcher the screen registers itself (the cloud upload tabs); each
     * answer reaches the callback as requestStoragePermission reports the current state.
     */
    class Request<T> : LauncherHolder<T>() {
        /**
         * Each assignment rebuilds launcherAction around the value captured at that moment.
         * Assigning null leaves an action that does nothing, which still initializes the lateinit.
         */
        var launcher: Launcher? = null
            set(value) {
                field = value
                launcherAction = { value?.launch() }
            }

        /** Back from the all-files access screen (API 30+). */
        fun onSettingsResult() {
            // The grant is read again from the system rather than taken from the activity result.
            // A stored result that is not a StorageCallback is ignored.
            val granted = Environment.isExternalStorageManager()
            @Suppress("UNCHECKED_CAST")
            (result as? StorageCallback)?.update(granted, true, showMessage = true, showSetting = !granted)
        }

        /** The runtime grants (below API 30). */
        fun onPermissionsResult(activity: Activity, grants: Map<String, Boolean>) {
            // An empty grant map counts as denied. For example, {WRITE_EXTERNAL_STORAGE=false}
            // with no rationale gives canAsk false and showSetting true. The same map with a
            // rationale gives canAsk true and showSetting false.
            val granted = grants.isNotEmpty() && grants.values.all { it }
            val canAsk = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            @Suppress("UNCHECKED_CAST")
            (result as? StorageCallback)?.update(granted, canAsk, showMessage = true, showSetting = !granted && !canAsk)
        }
    }

    /**
     * A single-method interface, so Request accepts either launcher below or a plain lambda.
     */
    fun interface Launcher {
        fun launch()
    }

    /** Opens the all-files access screen for this app. */
    class SettingsLauncher(private val launcher: ActivityResultLauncher<Intent>, private val activity: Activity) : Launcher {
        /**
         * The package URI is built from the running activity's package name.
         */
        override fun launch() = launcher.launch(
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }

    /** Asks for the storage permission at runtime. */
    class PermissionsLauncher(private val launcher: ActivityResultLauncher<Array<String>>) : Launcher {
        /**
         * Asks for just the write permission, wrapped in a one-element array.
         */
        override fun launch() = launcher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }
}
