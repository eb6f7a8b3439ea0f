/*
 * Shows the documents of one file type in a RecyclerView and routes taps, favorite toggles and
 * per-item menu actions to the view model, the file opener and dialogs. docType and sortType come
 * from the fragment arguments in onCreateView, before the base class builds the view.
 * setupRecyclerView creates the adapter, and observeViewModel then feeds it: allItems replaces the
 * rows, ldEntities removes rows, and the scan state triggers a reload when scanning ends.
 * loadDocuments is the single entry point for loading, and it stores sortType so that later
 * reloads reuse the same order. For PDFs, the item menu first opens the file off the main thread
 * to learn whether it needs a password, then shows FileActionDialog. The nested classes are the
 * callbacks that the dialogs and menu run.
 */
package com.lanlevio.document.reader.my.pdf.ui.home

import app.ui.actions.IntHolder
import app.adapter.DocumentAdapter
import app.adapter.DocumentListFilter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseBindingFragment
import base.DialogActionListener
import app.binding.ScrollListBinding
import util.ClickUtil
import app.cloud.DocumentScanner
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.PermissionChecks
import app.cloud.SizeFormatter
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFConvertResultActivity
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.PDFDocument
import com.blankj.utilcode.util.ToastUtils
import convert.ConvertTaskManager
import app.dialog.FileActionDialog
import app.dialog.InputDialog
import eventbus.FlowBus
import app.favorite.DocListViewModel
import app.favorite.DocMenuClickListener
import app.favorite.LoadListCoroutine
import docmodel.DocItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.document.open.FileOpener
import app.transfer.TransferQuota
import java.io.File

class DocumentListFragment : BaseBindingFragment(), DocumentAdapter.DocumentListener {
    override fun viewModelClass() = DocListViewModel::class.java


    /**
     * File type passed to LoadListCoroutine; it falls back to PDF when the argument is missing or
     * is not a FileType name.
     */
    var docType: FileType = FileType.PDF
    /**
     * Last sort passed to loadDocuments, reused by refreshList and by the scan-finished observer.
     */
    var sortType: Int = 1
    var adapter: DocumentAdapter? = null
    var paused = false
    /**
     * Set only when the host context implements DocumentListListener, and notified after each
     * allItems update.
     */
    var listener: DocumentListListener? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DocumentListListener) {
            listener = context
        }
    }

    /**
     * Builds ScrollListBinding by hand without attaching to the container; id always holds the
     * view being looked up, so a missing view makes the exception name that view's resource.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachRoot: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.block_scroll_document_list, container, false)
        var id = R.id.scrollView
        val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, id)
        if (scrollView != null) {
            id = R.id.imageView
            val imageView = ViewBindings.findChildViewById<ImageView>(view, id)
            if (imageView != null) {
                id = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    id = R.id.emptyText
                    val emptyText = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (emptyText != null) {
                        return ScrollListBinding(
                            view as FrameLayout,
                            scrollView,
                            imageView,
                            recyclerView,
                            emptyText
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Fields are assigned ahead of super.onCreateView so that later setup and loading see the
     * argument values.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Parse args before binding
        val args = arguments
        if (args != null) {
            val docType = args.getString("Y7zgFcZY")
            // valueOf throws for an unknown name, which is caught as null so docType becomes PDF.
            val parsedDocType = docType?.let {
                try {
                    FileType.valueOf(it)
                } catch (_: Throwable) {
                    null
                }
            }
            this.docType = parsedDocType ?: FileType.PDF

            val sortType = args.getString("vvVxJVg7")
            // A non-numeric value parses to 0, which equals UNSET: "abc" gives 0 and then 1, "3"
            // stays 3, and a missing key gives null and then 1.
            val parsedSort = sortType?.let {
                try {
                    Integer.parseInt(it)
                } catch (_: Throwable) {
                    0
                }
            }
            this.sortType = if (parsedSort == null || parsedSort == UNSET) 1 else parsedSort
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setupRecyclerView() {
        (binding as ScrollListBinding?)?.let {
            val rv = it.listView

            // Casts on the assumption that the default animator is a SimpleItemAnimator; turning
            // off change animations makes notifyItemChanged after a rename redraw the row without
            // a cross-fade.
            val animator = rv.itemAnimator as SimpleItemAnimator
            animator.supportsChangeAnimations = false

            val layoutManager = WrapLayoutLinearLayoutManager(rv.context)
            rv.run {
                setLayoutManager(layoutManager)
                setHasFixedSize(true)
                setItemViewCacheSize(7)
            }
        }
        // Without an activity or binding, no adapter is created; adapter stays null, and the
        // observers skip row updates through adapter?.
        val act = activity ?: return
        val rv = (binding as ScrollListBinding?)?.listView ?: return

        val ad = DocumentAdapter(act, 1, this)
        adapter = ad
        rv.adapter = ad
    }

    override fun observeViewModel() {
        super.observeViewModel()
        val vm = viewModel() as DocListViewModel

        // Replaces the rows while keeping the adapter's current view mode, shows the empty panel
        // when zero rows remain, then tells the host.
        vm.allItems.observe(this) { items ->
            @Suppress("UNCHECKED_CAST")
            val list = items as List<DocEntity>
            adapter?.let { it.updateItems(list, it.viewMode) }
            updateEmptyView((adapter?.itemCount ?: 0) == 0)
            listener?.onListUpdated()
        }

        // Removes the listed entities from the adapter's list in place, matched through
        // DocumentListFilter, then redraws the whole list because positions shift.
        vm.ldEntities.observe(this) { entities ->
            @Suppress("UNCHECKED_CAST")
            val remove = entities as List<DocEntity>
            adapter?.let {
                val items = it.items
                val filter = DocumentListFilter(remove)
                items.removeAll(filter)
                it.notifyDataSetChanged()
            }
            updateEmptyView((adapter?.itemCount ?: 0) == 0)
        }

        // The observer is registered only if a scan is running at this moment; when the state
        // turns false, the list is reloaded with the stored sortType.
        if (DocumentScanner.getScanning()) {
            DocumentScanner.getScanState().observe(this) { scanning ->
                val isScanning = scanning as Boolean
                if (!isScanning) {
                    loadDocuments(sortType)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            val b = binding as ScrollListBinding?
            paused = false
        }
    }

    /**
     * Hides the empty panel until the reload delivers allItems, which then decides its visibility
     * again.
     */
    override fun refreshList() {
        loadDocuments(sortType)
        updateEmptyView(false)
    }

    /**
     * Without storage permission, or while scanning, only the empty panel is hidden and the list's
     * visibility is left as it was; otherwise exactly one of the list and the panel is shown.
     */
    fun updateEmptyView(empty: Boolean) {
        val ctx = context ?: return
        val b = binding as ScrollListBinding? ?: return
        val hasPerm = PermissionChecks.hasStoragePermission(ctx)
        if (!hasPerm || DocumentScanner.getScanning()) {
            b.nestScrollView.visibility = View.GONE
            return
        }
        b.listView.visibility = if (!empty) View.VISIBLE else View.GONE
        b.nestScrollView.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) {
            b.emptyListImgView.setImageResource(R.drawable.ic_def_empty)
            b.emptyListTextView.setText(R.string.document_list_empty)
        }
    }

    /**
     * sortType is stored before the scanning check, so a request made during a scan still takes
     * effect when the scan-finished observer reloads.
     */
    fun loadDocuments(type: Int) {
        if (activity == null) return
        sortType = type
        if (DocumentScanner.getScanning()) return
        val vm = viewModel() as DocListViewModel
        val ft = docType
        // Runs on the view model's scope on IO, so the load is not tied to the fragment's
        // lifecycle.
        vm.viewModelScope.launch(Dispatchers.IO) {
            LoadListCoroutine(vm, ft, type).run()
        }
    }

    override fun onItemClick(item: DocEntity) {
        // Drops rapid repeated taps so the same document is not opened twice.
        if (ClickUtil.isFastClick()) return
        val act = activity ?: return
        val fm = childFragmentManager
        FileOpener.openDocEntity(act, fm, item)
    }

    override fun onItemChecked(item: DocEntity, checked: Boolean) {
        val vm = viewModel() as DocListViewModel
        vm.setFavorite(item, checked)
    }

    override fun onItemMenuClick(item: DocEntity, position: Int) {
        if (ClickUtil.isFastClick()) return
        if (context == null) return

        // Only PDFs are opened here to read needsPassword, and any exception counts as no
        // password; other types go straight to the dialog with false.
        if (item.docType == FileType.PDF) {
            lifecycleScope.launch(Dispatchers.IO) {
                // Fetch password status on IO
                val path = item.path
                var needPassword: Boolean
                try {
                    val doc = Document.openDocument(File(path).path)
                    if (doc != null) {
                        if (doc is PDFDocument) {
                            doc.enableJournal()
                        }
                        val pages = doc.countPages()
                        SparseArray<Any>(pages)
                    }
                    needPassword = doc.needsPassword()
                } catch (t: Throwable) {
                    t.printStackTrace()
                    needPassword = false
                }

                // Show the dialog once the fragment is at least started
                withStarted {
                    showDocumentDialog(item, position, needPassword)
                }
            }
        } else {
            showDocumentDialog(item, position, false)
        }
    }

    /**
     * DocMenuClickListener receives the row position and the password flag so that the chosen menu
     * entry can act on this item.
     */
    fun showDocumentDialog(item: DocEntity, position: Int, isPdfWithPassword: Boolean) {

        val dialog = FileActionDialog(
            item.docType,
            item.name,
            item.date,
            isPdfWithPassword,
            false,
            DocMenuClickListener(position, item, this, isPdfWithPassword)
        )
        dialog.show(childFragmentManager)
    }

    companion object {
        /**
         * Same value that a failed sort parse yields, so both map to sort 1.
         */
        private const val UNSET = 0
        /**
         * 20971520 bytes is 20 × 1024 × 1024, shown to the user as "20MB".
         */
        private const val UPLOAD_FILE_MAX_SIZE = 20971520L
    }

    /**
     * On the positive button, passes the item to refreshEntities; every click dismisses the
     * dialog.
     */
    class DeleteDialogListener(
        private val item: DocEntity,
        private val fragment: DocumentListFragment
    ) : DialogActionListener {

        override fun onDialogShow(dialog: DialogFragment) {}

        override fun onDialogItemClick(dialog: DialogFragment, which: Int) {
            if (which == R.id.positiveButton) {
                val vm = fragment.viewModel() as DocListViewModel
                vm.refreshEntities(listOf(item))
            }
            dialog.dismiss()
        }
    }

    class RenameDialogCallback(
        private val fragment: DocumentListFragment,
        private val item: DocEntity,
        private val position: Int
    ) : InputDialog.InputListener {

        override fun onDialogShow(dialog: DialogFragment) {}

        override fun onDialogItemClick(dialog: DialogFragment, which: Int) {}

        /**
         * Only the save button with non-blank trimmed input renames; empty input or other buttons
         * just dismiss.
         */
        override fun onActionClick(dialog: InputDialog, which: Int, input: String?) {
            var dismiss = true
            if (which == R.id.saveButton) {
                val newTitle = input!!.trim()
                if (newTitle.isNotEmpty()) {
                    val vm = fragment.viewModel() as DocListViewModel

                    // On success, updates the title of the row at position, redraws that row and
                    // posts IntHolder(10) on FlowBus keyed by the class name; on failure, shows
                    // the status text and clears dismiss.
                    vm.renameEntity(item, newTitle) { success ->
                        if (success) {
                            val adapter = fragment.adapter
                            if (adapter != null) {
                                val items = adapter.items
                                (items[position] as DocItem).title = newTitle
                                adapter.notifyItemChanged(position)
                            }
                            FlowBus.instance().post(IntHolder(10), IntHolder::class.java.name)
                        } else {
                            dialog.setStatusText(fragment.getString(R.string.rename_failed))
                            dismiss = false
                        }
                    }
                }
            }
            if (dismiss) dialog.dismiss()
        }
    }

    override fun onSelectionCountChanged(count: Int) {
        // No-op here
    }

    /**
     * Reports the event, queues the file's path for conversion and opens the conversion result
     * screen.
     */
    class OpenConvertResultAction(
        private val entity: DocEntity,
        private val activity: FragmentActivity
    ) : () -> Unit {

        override fun invoke() {
            EventReporter.reportEvent("word_2_pdf_way", "files_more")
            ConvertTaskManager.instance.enqueue(entity.path)
            activity.startActivity(Intent(activity, MyPDFConvertResultActivity::class.java))
        }
    }

    class UploadFileAction(
        private val entity: DocEntity,
        private val fragment: DocumentListFragment,
        private val activity: FragmentActivity
    ) : () -> Unit {

        /**
         * File.length returns 0 for a missing file, so such a file passes the size check.
         */
        override fun invoke() {
            // 统计文件大小
            val fileSize = File(entity.path).length()
            val sizeRange = SizeFormatter.formatSizeRange(fileSize)
            EventReporter.reportEvent("upload_file_btn_click", sizeRange)
            
            // 检查文件大小限制
            if (fileSize > UPLOAD_FILE_MAX_SIZE) {
                val showText = fragment.getText(R.string.dialog_hint_msg_upload_file_too_large).toString()
                    .replace("\$1", "${UPLOAD_FILE_MAX_SIZE / (1024 * 1024)}MB")
                ToastUtils.showShort(showText)
                return
            }
            
            EventReporter.reportEvent("upload_file_btn_from", "more")
            // Files within the limit go to the quota check, which receives OpenFileDialogAction to
            // run.
            TransferQuota.checkQuotaForFile(activity, entity.path, OpenFileDialogAction(entity, fragment))
        }
    }

    /**
     * Implemented by the host activity to hear when the list content has changed.
     */
    interface DocumentListListener {
        fun onListUpdated()
    }
}
