/*
 * Shows a tools menu as a RecyclerView list and hands item taps to ItemClickHandler. The scan
 * entry is removed when the scan launcher reports it cannot scan, and an interstitial ad is
 * requested each time the activity is created. Two property initializers run while the activity is
 * being constructed. One registers a result launcher that forwards results to the current callback
 * in a LauncherHolder, and the other builds the scan launcher that drives the busy state.
 */
package com.lanlevio.document.reader.my.pdf.ui.setting

import app.adapter.OptionAdapter
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.InterstitialAdManager
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import databinding.ActivityToolsBinding
import bm.SpaceItemDecoration
import handler.ItemClickHandler
import app.document.open.OpenDocumentAction
import app.document.open.PermissionHelper
import subscription.ToolBarClickAction
import app.ui.actions.ScanLauncher2

class MyPDFToolsActivity : BaseActivity() {
    override fun createViewBinding(): ViewBinding {
        return ActivityToolsBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        with(binding as ActivityToolsBinding) {
            backButton.setOnClickListener(ToolBarClickAction(this@MyPDFToolsActivity, 1))
            val spacing = resources.getDimensionPixelSize(R.dimen.dp_16)
            val layoutManager = WrapLayoutLinearLayoutManager(this@MyPDFToolsActivity)
            recyclerView.layoutManager = layoutManager
            // The spacing decoration goes in at index 0, ahead of any other decoration, using the
            // dp_16 size in pixels.
            recyclerView.addItemDecoration(SpaceItemDecoration(spacing), 0)

            // Each Triple holds a title string, an icon and a label text for OptionAdapter; the
            // scan and merge entries carry pro labels.
            val items = arrayListOf(
                Triple(R.string.convert_file, R.drawable.ic_convert_file, ""),
                Triple(R.string.scan, R.drawable.ic_scan, resources.getString(R.string.pro)),
                Triple(R.string.remove_pdf_password, R.drawable.ic_remove_password, ""),
                Triple(R.string.add_pdf_password, R.drawable.ic_add_password, ""),
                Triple(R.string.Searchwithin, R.drawable.ic_search_with_in, ""),
                Triple(R.string.compress_JPEG, R.drawable.ic_compress_jpeg, ""),
                Triple(R.string.merge_images_to_pdf, R.drawable.ic_images_to_pdf, resources.getString(R.string.pro_tag)),
                Triple(R.string.merge_pdf, R.drawable.ic_merge_pdf, resources.getString(R.string.pro_tag)),
                Triple(R.string.share_apk, R.drawable.ic_share_apk, "")
            )

            //删去扫描工具
            if(!permissionRequester.canScan){
                // Index 1 is the scan entry only while the list keeps this order, so reordering
                // the items means updating this index.
                items.removeAt(1)
            }

            recyclerView.adapter = OptionAdapter(items, ItemClickHandler(this@MyPDFToolsActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdManager.getInstance().showInterstitialAd(this)
    }

    /**
     * Registering in an initializer means this happens before the activity starts, as
     * registerForActivityResult requires. Each result goes to whatever holder.result holds when it
     * arrives, and it is dropped if that is null.
     */
    val resultCallbacks = PermissionHelper.LauncherHolder<(ActivityResult) -> Unit>().also { holder ->
        val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            holder.result?.invoke(result)
        }
        holder.launcherAction = OpenDocumentAction(permissionLauncher)
    }

    /**
     * The lambda passes the launcher's busy flag to setBusy; canScan is read from this property in
     * initViews.
     */
    val permissionRequester: ScanLauncher2 = ScanLauncher2(this,) { setBusy(it) }
}
