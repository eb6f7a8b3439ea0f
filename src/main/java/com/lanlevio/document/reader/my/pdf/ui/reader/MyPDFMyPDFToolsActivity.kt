/*
 * Shows a list of scanned documents, and what it does depends on an integer mode read from the
 * launching intent. setupViews creates the adapter and sets the title. onPostSetup then fills the
 * list from DocumentScanner, using Word files for mode 7 and PDFs for every other mode. Modes 2
 * and 5 turn on multi-selection, and the bottom button either opens merging (mode 2) or shares the
 * selected files (mode 5). Mode 4 checks the files in the background and keeps only
 * password-protected ones. LiveData from the view model drives the password prompt, the progress
 * dialog and the jump to the image preview.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import app.adapter.DocumentAdapter
import android.content.Intent
import android.util.SparseArray
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import base.BaseActivity
import app.document.open.DialogCallback
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.PDFDocument
import databinding.MyPdfToolsBinding
import app.dialog.InputDialog
import app.dialog.MessageDialog
import app.dialog.ProgressDialogFragment
import listeners.DocActionListener
import docmodel.DocItem
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.cloud.ShareUtils
import app.pdf.viewer.LongImageViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlevio.document.reader.my.pdf.R

class MyPDFMyPDFToolsActivity : BaseActivity(), View.OnClickListener {
    override fun viewModelClass() = LongImageViewModel::class.java

    
    
    companion object {
        const val DEFAULT_PAGE_INDEX = 0

    }

    /**
     * Used as the fragment-manager tag when the loading dialog is shown.
     */
    private val tag: String = ProgressDialogFragment::class.java.simpleName
    private var loadingDialog: ProgressDialogFragment? = null
    /**
     * Despite its name, this holds the password InputDialog, not the loading dialog.
     */
    private var progressDialog: InputDialog? = null

    private val bind get() = binding as MyPdfToolsBinding
    private val longImageViewModel get() = viewModel as LongImageViewModel

    private var adapter: DocumentAdapter? = null
    /**
     * Cache for getMode, filled on its first call.
     */
    private var mode: Int? = null

    override fun observeErrorMessages() {
        super.observeErrorMessages()
        with(longImageViewModel) {
            // Each true value creates and shows a new secure password prompt, passing the pair to
            // its callback, and a false value dismisses the current prompt.
            stateLive.observe(this@MyPDFMyPDFToolsActivity) { pair ->
                if (pair.first) {
                    progressDialog = InputDialog(
                        getString(R.string.pdf_password_title),
                        getString(R.string.pdf_password_subtitle),
                        secure = true,
                        listener = InputDialogCallback(this@MyPDFMyPDFToolsActivity, pair)
                    )
                    progressDialog?.show(supportFragmentManager)
                } else {
                    progressDialog?.dismissAllowingStateLoss()
                }
            }
            // A bitmap means processing has finished, so the dialog closes and the preview opens.
            // A failure only closes the dialog, and any other status is treated as a progress
            // update.
            statusLive.observe(this@MyPDFMyPDFToolsActivity) {
                if (it != null) {
                    if (it.bitmap != null) {
                        loadingDialog?.dismissAllowingStateLoss()
                        loadingDialog = null
                        startActivity(Intent(this@MyPDFMyPDFToolsActivity, MyPDFImagePreviewActivity::class.java))
                    } else if (it.fail) {
                        loadingDialog?.dismissAllowingStateLoss()
                        loadingDialog = null
                    } else {
                        // While loadingDialog is null, the safe call skips updateProgress and
                        // gives null, so the dialog is created and shown instead. Progress values
                        // after that update it.
                        loadingDialog?.updateProgress(it.progress) ?: run {
                            loadingDialog = ProgressDialogFragment()
                            loadingDialog?.show(supportFragmentManager, tag)
                        }
                    }
                }
            }
            // Keeps the open password prompt and shows the wrong-password text on it.
            failLive.observe(this@MyPDFMyPDFToolsActivity) {
                progressDialog?.setStatusText(progressDialog?.context?.getString(R.string.pdf_password_wrong))
            }
            // Only a true value shows the open-error message.
            loadingLive.observe(this@MyPDFMyPDFToolsActivity) {
                if (it == true) {
                    MessageDialog(
                        getString(R.string.open_error_title),
                        getString(R.string.open_error_message),
                        DialogCallback(this@MyPDFMyPDFToolsActivity, UnitAction)
                    ).show(supportFragmentManager)
                }
            }
        }
    }


    override fun createBinding() = MyPdfToolsBinding.inflate(layoutInflater)

    override fun onPostSetup() {
        val list = mutableListOf<DocItem>()
        // The list is built inside DocumentScanner's synchronized block.
        DocumentScanner.runSynchronized {
            val fileType = if (getMode() == 7) FileType.WORD else FileType.PDF
            DocumentScanner.listForType(fileType).forEach {
                list.add(DocItem(it, it.name))
            }
        }
        when (getMode()) {
            // These modes only display the list, so the bottom action bar is hidden.
            1, 3, 6, 7 -> {
                adapter?.updateItems(list, 7)
                bind.layoutBottom.isVisible = false
                updateEmptyState()
            }
            // Starting the count at 0 sets the title and leaves the action button disabled until
            // enough items are checked.
            2, 5 -> {
                adapter?.apply {
                    updateItems(list, 7)
                    setSelectionMode(true)
                    updateEmptyState()
                }
                updateSelectionCount(0)
            }
            // With no documents, no background scan runs and the empty state is shown at once.
            4 -> {
                bind.layoutBottom.isVisible = false
                if (list.isNotEmpty())
                    lifecycleScope.launch { loadDocuments(list) } else updateEmptyState()
            }
        }
    }

    // Keeps only the documents that need a password, reporting progress on the main thread.
    private suspend fun loadDocuments(data: MutableList<DocItem>) {
        val max = data.size
        bind.layoutLoading.isVisible = true
        bind.progressIndicator.max = max

        val result = withContext(Dispatchers.IO) {
            val list = arrayListOf<DocItem>()
            data.forEachIndexed { index, item ->
                withContext(Dispatchers.Main) {
                    // The index is shown before each item is checked, so for 3 items the text
                    // reads 0 / 3, 1 / 3, 2 / 3, and then the overlay is hidden.
                    bind.progressIndicator.progress = index
                    bind.tvProgress.text = "$index / $max"
                }
                // If opening or checking a file throws, the error is printed and the file counts
                // as not needing a password, so it is left out.
                val needsPassword = runCatching {
                    val doc = Document.openDocument(File(item.docEntity.path).path)
                    try {
                        if (doc != null) {
                            if (doc is PDFDocument)
                                doc.enableJournal()

                            val numPages: Int = doc.countPages()
                            SparseArray<Any>(numPages)
                        }
                        doc.needsPassword()
                    } finally {
                        // destroy runs in finally, so the native document is released even when
                        // needsPassword throws.
                        doc?.destroy()
                    }
                }.onFailure { ex -> ex.printStackTrace() }.getOrDefault(false)
                if (needsPassword)
                    list.add(item)
            }
            list
        }
        // This runs on the caller's context after the IO block returns, so the adapter is updated
        // on the main thread.
        adapter?.updateItems(result, 7)
        updateEmptyState()
        bind.layoutLoading.isVisible = false
    }

    override fun setupViews() {
        bind.ivBack.setOnClickListener(this)
        bind.btnAction.setOnClickListener(this)
        with(bind.recyclerView) {
            setItemViewCacheSize(7)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = WrapLayoutLinearLayoutManager(context)
            // Inside with, this assignment sets the RecyclerView's adapter. also stores the same
            // instance in the activity field that the rest of the class reads.
            adapter = DocumentAdapter(
                this@MyPDFMyPDFToolsActivity,
                7, DocActionListener(this@MyPDFMyPDFToolsActivity)
            ).also { this@MyPDFMyPDFToolsActivity.adapter = it }
        }
        // Modes 2 and 5 get no fixed title, because updateSelectionCount writes the selected count
        // into the title instead.
        when (getMode()) {
            1 -> {
                bind.tvTitle.setText(R.string.tools_title_mode1)
            }
            3 -> {
                bind.tvTitle.setText(R.string.tools_title_mode3)
            }
            4 -> {
                bind.tvTitle.setText(R.string.tools_title_locked)
            }
            6 -> {
                bind.tvTitle.setText(R.string.tools_title_mode6)
            }
            7 -> {
                bind.tvTitle.setText(R.string.tools_title_word)
            }
        }
    }

    /**
     * Toggles between the empty text and the list based on the adapter's current item count, and
     * treats a missing adapter as empty.
     */
    fun updateEmptyState() {
        val isEmpty = (adapter?.itemCount ?: 0) == 0
        bind.tvEmpty.isVisible = isEmpty
        bind.recyclerView.isVisible = !isEmpty
    }

    fun startProcessing(uri: String?, password: String?) {
        longImageViewModel.apply {
            // Runs processDocument on the IO dispatcher in the view model's scope rather than the
            // activity's lifecycleScope.
            viewModelScope.launch(Dispatchers.IO) {
                processDocument(uri, password)
            }
        }
    }

    fun getMode(): Int? {
        if (mode == null) {
            // Falls back to mode 1 when the extra or the intent is missing.
            mode = intent?.getIntExtra("key_mode", 1) ?: 1
        }
        return this.mode
    }

    fun updateSelectionCount(size: Int) {
        bind.tvTitle.text = getString(R.string.selected_count, size.toString())
        // Merging needs at least two files, and other modes need one. For example, one checked
        // item in mode 2 leaves the button disabled, but it enables it in mode 5.
        bind.btnAction.isEnabled = size >= if (getMode() == 2) 2 else 1
    }

    override fun onClick(v: View) {
        when (v) {
            bind.ivBack -> {
                finish()
            }
            bind.btnAction -> {
                if (getMode() == 2)
                    adapter?.apply {
                        startActivity(
                            Intent(
                                this@MyPDFMyPDFToolsActivity,
                                MyPDFMergeActivity::class.java
                            )
                                .putExtra("key_ids", getCheckedItems().map {
                                    // The selected documents' ids go to the merge screen as a long
                                    // array, along with a "tool" origin marker.
                                    it.docEntity.id
                                }.toLongArray())
                                .putExtra("key_from", "tool")
                        )
                        // After launching the merge, every checked row is unchecked and redrawn on
                        // its own.
                        items.forEachIndexed { i, item ->
                            if (item.selected) {
                                item.selected = false
                                notifyItemChanged(i)
                            }
                        }
                    } else if (getMode() == 5) {
                    adapter?.apply {
                        // Shares the checked documents as File objects built from their stored
                        // paths.
                        val files: List<File> = getCheckedItems().map { item -> File(item.docEntity.path) }
                        ShareUtils.shareFiles(this@MyPDFMyPDFToolsActivity, files)
                    }
                }
            }
        }
    }


}
