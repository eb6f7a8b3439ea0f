/*
 * Handles the outcome of a permission request for the catalog screen. When access is granted, it
 * records the first detection time, shows the spinner and hides the catalog list. It then starts
 * loading documents with showing set to true and requests notification permission, with
 * ScanResultCallback as the follow-up. When access is not granted but allowed is true, it launches
 * the top loader instead.
 */
package app.favorite

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.ReaderScreenBinding
import app.binding.ScrollListBinding
import app.cloud.MmkvHolder
import app.document.open.PermissionHelper
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity
import kotlinx.coroutines.launch

class DetectImagesCallback(
    private val activity: MyPDFDocCatalogActivity
) : (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(granted: Boolean, unused: Boolean, asked: Boolean, allowed: Boolean) {
        if (granted) {
            // The timestamp is written only when the key is absent, so later grants keep the first
            // value.
            if (!MmkvHolder.containsKey("key_detected_images_last_time")) {
                MmkvHolder.putLong(System.currentTimeMillis(), "key_detected_images_last_time")
            }
            (activity.getBinding() as ReaderScreenBinding).spinner.visibility =
                View.VISIBLE
            val catalogFragment = activity.catalogFragment
            if (catalogFragment != null) {
                (catalogFragment.binding as ScrollListBinding?)?.nestScrollView
                    ?.visibility = View.GONE
            }
            // Passing true makes LoadDocsCoroutine collect the scan flow, which toggles the
            // loading state as values arrive.
            activity.lifecycleScope.launch {
                LoadDocsCoroutine(activity, true).invoke()
            }
            val mAdLoader = ScanResultCallback(activity)
            PermissionHelper.requestNotificationPermission(
                activity,
                activity.bottomAdLoader,
                mAdLoader
            )
        } else if (allowed) {
            activity.topAdLoader.launch()
        }
    }
}
