/*
 * Shows local PDF, Word, Excel and PPT documents, one tab per type, each backed by a page in a
 * swipeable view pager. initViews builds the pager and custom tabs, then requests storage access
 * through permissionLauncher. On API 30 and above that request goes through the settings screen;
 * below 30 it goes through a runtime permission request. Each time the ImportViewModel's
 * refreshEvent fires, every fragment stored in fragments is rescanned from DocumentScanner and
 * redrawn. Dialog buttons either retry the permission request or close the screen.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import app.adapter.TabPagerAdapter
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.ui.callbacks.CloudPageChangeListener
import app.ui.callbacks.CloudPagerAdapterCallback
import callbacks.CloudStorageCallback
import callbacks.CloudTabSelectedListener
import com.lanlevio.document.reader.my.pdf.ui.widget.CustomViewPager
import com.google.android.material.tabs.CustomTabLayout
import com.google.android.material.tabs.TabLayout
import contract.RequestPermissionContract
import contract.StartIntentContract
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.binding.TabItemBinding
import app.binding.TabPagerBinding
import app.ui.document.DocumentListFragment
import listener.DialogActionListener
import app.model.DocumentItem
import app.document.open.PermissionHelper
import util.ClickUtil
import app.importer.ImportViewModel

class MyPDFCloudLocalFilesActivity : BaseActivity(), View.OnClickListener, DialogActionListener {
    override fun viewModelClass() = ImportViewModel::class.java

    /**
     * The tab order comes from this array, and fragments gets one slot per entry here.
     */
    @JvmField val fileTypes = arrayOf(FileType.PDF, FileType.WORD, FileType.EXCEL, FileType.PPT)
    /**
     * Each slot stays null until a fragment is stored in it, and the refresh observer skips null
     * slots.
     */
    @JvmField val fragments = arrayOfNulls<DocumentListFragment>(fileTypes.size)
    /**
     * This is built while the activity is being constructed because registerForActivityResult must
     * be called before the activity is started. The SDK branch decides which contract and launcher
     * the request uses.
     */
    val permissionLauncher = PermissionHelper.Request<(Boolean, Boolean, Boolean, Boolean) -> Unit>().also { request ->
        // Android 11+ asks for all-files access through the settings screen
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and above, returning from the settings screen calls
            // request.onSettingsResult; the result data itself is not used.
            val launcher = registerForActivityResult(StartIntentContract()) { request.onSettingsResult() }
            request.launcher = PermissionHelper.SettingsLauncher(launcher, this@MyPDFCloudLocalFilesActivity)
        } else {
            // Below API 30, the grant results are passed to request.onPermissionsResult together
            // with this activity.
            val launcher = registerForActivityResult(RequestPermissionContract()) { grants ->
                request.onPermissionsResult(this@MyPDFCloudLocalFilesActivity, grants)
            }
            request.launcher = PermissionHelper.PermissionsLauncher(launcher)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        val storageEvent = (viewModel as ImportViewModel).refreshEvent
        storageEvent.observe(this) {
            for (fragment in fragments) {
                if (fragment != null) {
                    // The list is cleared and refilled in place rather than replaced, so the
                    // fragment keeps the same items reference. An empty scan leaves the list
                    // empty.
                    val documents = DocumentScanner.getDocuments(fragment.fileType).map { DocumentItem(it) }
                    val items = fragment.items
                    items.clear()
                    items.addAll(documents)
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Binds the layout by hand. j holds the ID currently being looked up, so the exception names
     * the first view that is missing. For example, if tab_layout is absent, j stays at tab_layout
     * and the message ends with its resource name. action_bar is checked but not kept in the
     * binding.
     */
    override fun inflateBinding(): ViewBinding {
        val inflate = layoutInflater.inflate(com.lanlevio.document.reader.my.pdf.R.layout.activity_cloud_local_files, null, false)
        var j = com.lanlevio.document.reader.my.pdf.R.id.action_bar
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(inflate, com.lanlevio.document.reader.my.pdf.R.id.action_bar)
        if (linearLayout != null) {
            j = com.lanlevio.document.reader.my.pdf.R.id.back_button
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.back_button)
            if (imageView != null) {
                j = com.lanlevio.document.reader.my.pdf.R.id.tab_layout
                val tabLayout = ViewBindings.findChildViewById<CustomTabLayout>(inflate, com.lanlevio.document.reader.my.pdf.R.id.tab_layout)
                if (tabLayout != null) {
                    j = com.lanlevio.document.reader.my.pdf.R.id.view_pager
                    val customViewPager = ViewBindings.findChildViewById<CustomViewPager>(inflate, com.lanlevio.document.reader.my.pdf.R.id.view_pager)
                    if (customViewPager != null) {
                        return TabPagerBinding(inflate as LinearLayout, imageView, tabLayout, customViewPager)
                    }
                }
            }
        }
        val missingId = inflate.resources.getResourceName(j)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun initViews() {
        val binding = binding as TabPagerBinding
        binding.iconView.setOnClickListener(this)

        val viewPager = binding.viewPager
        viewPager.enableScroll = true
        viewPager.smoothScroll = false
        // The offscreen limit equals the tab count, so the pager keeps all four pages in memory
        // instead of destroying the distant ones.
        viewPager.setOffscreenPageLimit(fileTypes.size)
        val pagerAdapter = CloudPagerAdapterCallback(this, viewPager)
        viewPager.setAdapter(TabPagerAdapter(supportFragmentManager, fileTypes.size, pagerAdapter))
        viewPager.addOnPageChangeListener(CloudPageChangeListener(this))
        val onTabSelectedListener = CloudTabSelectedListener(this, binding)
        val tabLayout = binding.tabLayout
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        // setupWithViewPager rebuilds the tabs from the pager adapter, so the custom tab views
        // below must be set after this call.
        tabLayout.setupWithViewPager(binding.viewPager)
        val tabCount = tabLayout.tabCount
        // Replace each tab's default view with the custom tab item layout
        for (index in 0 until tabCount) {
            // getTabAt returns null for an index out of range, and such an index is skipped.
            val tab = tabLayout.getTabAt(index) ?: continue
            val itemBinding = TabItemBinding.inflate(layoutInflater, tabLayout)
            itemBinding.tabLabel.setText(tab.text)
            tab.setCustomView(itemBinding.root)
            val tabView = tab.view
            // Long press is turned off, and an empty tooltip is set only on API levels above 26.
            tabView.setLongClickable(false)
            if (Build.VERSION.SDK_INT > 26) {
                tabView.setTooltipText("")
            }
        }

        val storageCallback = CloudStorageCallback(this)
        // Storage access is requested only after the pager and tabs exist, and
        // CloudStorageCallback receives the outcome.
        PermissionHelper.requestStoragePermission(this, permissionLauncher, storageCallback)
    }

    /**
     * which uses the DialogInterface values: -1 (positive) retries the permission request, -3
     * (neutral) closes the screen, and any other value does nothing.
     */
    override fun onDialogButtonClick(dialog: DialogFragment, which: Int) {
        when (which) {
            -1 -> permissionLauncher.launch()
            -3 -> finish()
        }
    }

    override fun onDialogDismiss(dialog: DialogFragment) {}

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before the view ID is checked.
        if (ClickUtil.isFastClick()) return
        val id = v?.id
        val backButtonId = com.lanlevio.document.reader.my.pdf.R.id.back_button
        if (id == backButtonId) finish()
    }
}
