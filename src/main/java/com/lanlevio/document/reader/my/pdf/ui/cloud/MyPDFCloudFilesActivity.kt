package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.dialog.MessageDialogFragment
import app.importer.CloudFilesViewModel
import app.transfer.TransferQuota
import app.ui.callbacks.CloudFilesDialogListener
import app.ui.callbacks.FileActionListener
import app.ui.callbacks.FileSelectionListener
import app.ui.files.UploadProgressDialog
import app.ui.list.CloudEntityAdapter
import base.BaseActivity
import cloud.CloudEntity
import com.lanlevio.document.reader.my.pdf.R
import util.ClickUtil

/**
 * The user's cloud files: the list (tap or "more" opens the file's sheet: download, share,
 * remove), a long press selects files, and the upload button opens the upload tabs.
 */
class MyPDFCloudFilesActivity : BaseActivity(), View.OnClickListener, FileActionListener, FileSelectionListener {
    private val items = ArrayList<CloudEntity>()
    private lateinit var adapter: CloudEntityAdapter
    private lateinit var root: View

    /** The upload tabs (local documents by type, each row uploads its file); the list reloads when they close. */
    private val picker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        (viewModel as CloudFilesViewModel).loadFiles()
    }

    override fun viewModelClass() = CloudFilesViewModel::class.java

    override fun createViewBinding(): ViewBinding {
        root = layoutInflater.inflate(R.layout.activity_cloud_files, null, false)
        return ViewBinding { root }
    }

    override fun observeViewModel() {
        (viewModel as CloudFilesViewModel).files.observe(this) { files ->
            items.clear()
            items.addAll(files)
            adapter.selectionMode = false
            adapter.notifyDataSetChanged()
            root.requireViewById<View>(R.id.emptyText).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        (viewModel as CloudFilesViewModel).loading.observe(this) { showLoading(it == true) }
    }

    override fun initViews() {
        adapter = CloudEntityAdapter(items, this, this)
        root.requireViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyPDFCloudFilesActivity)
            adapter = this@MyPDFCloudFilesActivity.adapter
        }
        root.requireViewById<View>(R.id.back_button).setOnClickListener(this)
        root.requireViewById<View>(R.id.uploadButton).setOnClickListener(this)
        // The list follows uploads: it reloads when the progress dialog goes away.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is UploadProgressDialog) (viewModel as CloudFilesViewModel).loadFiles()
            }
        }, false)
    }

    override fun loadData() {
        (viewModel as CloudFilesViewModel).loadFiles()
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isFastClick()) return
        when (v?.id) {
            R.id.back_button -> finish()
            R.id.uploadButton -> picker.launch(Intent(this, MyPDFCloudLocalFilesActivity::class.java))
        }
    }

    /** A tap in selection mode selects or unselects the row. */
    override fun onFileOpened(file: CloudEntity) {
        file.selected = !file.selected
        adapter.notifyItemChanged(file.position)
    }

    /** A long press starts selection mode. */
    override fun onFileShared(file: CloudEntity) {
        file.selected = true
        adapter.notifyDataSetChanged()
    }

    /** "Remove" on the file's sheet: confirm, then remove it. */
    override fun onFileSelected(file: CloudEntity) {
        items.forEach { it.selected = it === file }
        MessageDialogFragment(getString(R.string.cloud_delete), file.name, CloudFilesDialogListener(this),
            getString(R.string.cloud_delete), getString(R.string.cancel)).show(supportFragmentManager)
    }

    /** "Download" on the file's sheet: within the traffic left, into Documents. */
    override fun onFileRemoved(file: CloudEntity) {
        val files = arrayListOf(file)
        TransferQuota.checkQuotaForItems(this, files, CloudFilesDialogLauncher(files, this))
    }
}
