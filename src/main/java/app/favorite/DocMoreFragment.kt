/*
 * Shows the documents of the category named by the "qenlOxrY" argument, or a prompt asking for
 * storage access when the app lacks it. initViews builds the RecyclerView and DocumentAdapter and
 * asks DocListViewModel to load the category. observeData then pushes sorted results into the
 * adapter and drops entries reported through ldEntities. A tap on an item opens the document. A
 * tap on its menu shows FileActionDialog, and for a PDF the file is first opened on the IO
 * dispatcher to check for a password. The nested classes are callbacks handed to dialogs and quota
 * checks, each holding the entity and fragment it acts on.
 */
package app.favorite

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.DocumentAdapter
import app.adapter.DocumentListFilter
import app.base.BaseBindingFragment
import app.base.DialogActionListener
import app.binding.MoreFragmentBinding
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.PermissionChecks
import app.cloud.SizeFormatter
import app.convert.ConvertTaskManager
import app.dialog.FileActionDialog
import app.dialog.InputDialog
import app.document.open.FileOpener
import eventbus.FlowBus
import app.transfer.TransferQuota
import app.ui.actions.IntHolder
import app.ui.actions.ListStateCallback
import util.ClickUtil
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.home.DocumentListListener
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFConvertResultActivity
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.PDFDocument
import com.blankj.utilcode.util.ToastUtils
import docmodel.DocItem
import favorite.DocCategory
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class DocMoreFragment : BaseBindingFragment<MoreFragmentBinding>(), DocumentAdapter.DocumentListener {
    override fun viewModelClass() = DocListViewModel::class.java


    companion object {
        const val defaultPage = 0
    }

    /**
     * Guards the access prompt's stub so it is inflated at most once, even when initViews runs
     * again.
     */
    private var stubInflated = false
    /**
     * Set in initViews; refreshVisibility does nothing until it is set.
     */
    private var presenter: DocListViewModel? = null
    /**
     * Created in initViews only when an activity is attached and the argument exists; the
     * observers and the rename callback skip their work while it is null.
     */
    private var adapter: DocumentAdapter? = null

    override fun onSelectionCountChanged(count: Int) {}

    override fun observeData() {
        super.observeData()
        val listViewModel = obtainViewModel() as DocListViewModel
        listViewModel.sortedItems.observe(this) {
            // The RECENT category passes 2 and every other category passes 3. The empty card is
            // then set from the adapter's count after the update, so an empty result shows the
            // placeholder.
            adapter?.updateItems(it, if (arguments?.getString("qenlOxrY") == "RECENT") 2 else 3)
            binding?.imageCard?.root?.isVisible = (adapter?.itemCount ?: 0) == 0

            if (arguments?.getString("qenlOxrY") == "RECENT") {
                (activity as? ListStateCallback)?.onReady()
                binding?.imageCard?.imageView?.setImageResource(R.drawable.vd_empty_favor)
            } else {
                (activity as? DocumentListListener)?.onFavoriteCountChanged(it.size)
                binding?.imageCard?.imageView?.setImageResource(R.drawable.ic_empty)
            }

            // Without storage access both the list and the empty card are hidden, so only the
            // access prompt shows even when the list is empty.
            context?.let { context ->
                val hasAccess = PermissionChecks.hasStoragePermission(context)
                binding?.recyclerView?.isVisible = hasAccess
                if (!hasAccess) binding?.imageCard?.root?.isVisible = false
            }
        }

        // Entries matched by a DocumentListFilter built from the emitted entities are removed from
        // the adapter, followed by a full redraw rather than per-item removals.
        listViewModel.ldEntities.observe(this) { entities ->
            adapter?.let {
                val filter = DocumentListFilter(entities)
                it.items.removeAll(filter)
                it.notifyDataSetChanged()
            }
        }
        // Any IntHolder event on the bus rechecks access, so the list reloads after access is
        // granted without recreating the fragment.
        FlowBus.instance()
            .observe(this, IntHolder::class.java.name, Dispatchers.Main.immediate) { _: IntHolder ->
                refreshVisibility()
            }
    }

    private fun listTypeOf(name: String) = DocCategory.typeOf(name)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): MoreFragmentBinding {
        return MoreFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Swaps the prompt and the list according to current access, and reloads the category only
     * when access exists and the argument is present.
     */
    fun refreshVisibility() {
        context?.let { context ->
            val hasAccess = PermissionChecks.hasStoragePermission(context)
            binding?.stub?.isVisible = !hasAccess
            binding?.layout?.isVisible = hasAccess
            if (hasAccess) {
                val string = arguments?.getString("qenlOxrY")
                if (string != null) {
                    presenter?.loadSortedList(listTypeOf(string))
                }
            }
        }
    }

    override fun initViews() {
        presenter = obtainViewModel() as DocListViewModel
        val string = arguments?.getString("qenlOxrY")
        // Without the argument no adapter is created and nothing is loaded; only the access views
        // below are set.
        if (string != null) binding?.also { dialogMoreFragmentBinding ->
            (dialogMoreFragmentBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            dialogMoreFragmentBinding.recyclerView.run {
                context
                layoutManager = WrapLayoutLinearLayoutManager(context)
                setHasFixedSize(true)
                setItemViewCacheSize(7)
            }
            activity?.let { activity ->
                val documentAdapter = DocumentAdapter(activity, 1, this)
                adapter = documentAdapter
                binding?.recyclerView?.adapter = documentAdapter
            }
            val listViewModel = obtainViewModel() as DocListViewModel
            listViewModel.loadSortedList(listTypeOf(string))
        }
        context?.let {
            val hasAccess = PermissionChecks.hasStoragePermission(it)
            // The access prompt is inflated only once
            if (!hasAccess && !stubInflated) {
                stubInflated = true
                binding?.also { dral ->
                    dral.stub.inflate()?.also { view ->
                        view.findViewById<View>(R.id.turn_on_btn)?.setOnClickListener {
                            // Below Android 11 the button does nothing, because the
                            // all-files-access settings screen exists only from that version on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                startActivity(
                                    Intent(
                                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                        Uri.parse("package:" + requireContext().packageName)
                                    )
                                )
                            }
                        }
                    }
                }
            }
            binding?.also { ImageCard ->
                ImageCard.stub.isVisible = !hasAccess
                ImageCard.layout.isVisible = hasAccess
            }
        }
    }

    override fun onItemClick(item: DocEntity) {
        // Returns early when ClickUtil reports a fast click, so a quick double tap does not open
        // the document twice.
        if (ClickUtil.isFastClick()) {
            return
        }
        activity?.let {
            FileOpener.openDocEntity(it, childFragmentManager, item)
        }
    }

    override fun onItemMenuClick(item: DocEntity, position: Int) {
        if (ClickUtil.isFastClick()) {
            return
        }
        if (context == null) {
            return
        }
        if (item.docType == FileType.PDF) {
            // The document is opened off the main thread to find out whether it needs a password
            lifecycleScope.launch(Dispatchers.IO) {
                val file = File(item.path)
                // Any exception while opening the file is printed and turns hasPwd into false, so
                // the dialog is still shown, with hasPassword false.
                val hasPwd = runCatching {
                    val document: Document? = Document.openDocument(file.path)
                    if (document != null) {
                        if (document is PDFDocument) {
                            document.enableJournal()
                        }
                        SparseArray<Any>(document.countPages())
                    }
                    document!!.needsPassword()
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault(false)
                // withStarted suspends until the fragment is at least STARTED and runs the block
                // on the main thread, so the dialog is never shown while the fragment is stopped.
                lifecycle.withStarted {
                    showDocumentInfo(item, position, hasPwd)
                }
            }
        } else {
            // Non-PDF types are shown directly, with no password check.
            showDocumentInfo(item, position, false)
        }
    }

    /**
     * The checkbox state is passed straight to the view model as the favorite flag.
     */
    override fun onItemChecked(item: DocEntity, isChecked: Boolean) {
        (obtainViewModel() as DocListViewModel).setFavorite(item, isChecked)
    }

    fun showDocumentInfo(item: DocEntity, position: Int, hasPassword: Boolean) {
        FileActionDialog(
            item.docType, item.name, item.date, hasPassword, actionListener = DocMenuClickListener2(position, item, this, hasPassword)
        ).showDialog(childFragmentManager)
    }

    /**
     * Handles the rename dialog's buttons; index is the adapter position of the row being renamed.
     */
    class RenameDialogListener(
        private val fragment: DocMoreFragment,
        private val entity: DocEntity,
        private val index: Int
    ) : InputDialog.InputListener {
        override fun onActionClick(dialog: InputDialog, actionId: Int, text: String?) {
            // The flag is shared with RenameCallback and read right after renameEntity returns.
            // The dialog therefore stays open only if a failure is reported before that call
            // returns.
            val shouldDismiss = Ref.BooleanRef()
            shouldDismiss.element = true
            if (actionId == R.id.saveButton) {
                val trimmed = text!!.trim()
                // A blank name, or any action other than save, simply closes the dialog.
                if (trimmed.isNotEmpty()) {
                    val presenter = fragment.obtainViewModel() as DocListViewModel
                    val callback = RenameCallback(fragment, index, trimmed, dialog, shouldDismiss)
                    presenter.renameEntity(entity, trimmed, callback)
                }
            }
            if (shouldDismiss.element) {
                dialog.dismiss()
            }
        }

        override fun onDialogButtonClick(dialog: DialogFragment, actionId: Int) = Unit
        override fun onDialogShown(dialog: DialogFragment) = Unit

        class RenameCallback(
            private val fragment: DocMoreFragment,
            private val index: Int,
            private val text: String,
            private val dialog: InputDialog,
            private val shouldDismiss: Ref.BooleanRef
        ) : (Boolean) -> Unit {
            override fun invoke(success: Boolean) {
                if (success) {
                    fragment.adapter?.let { adapter ->
                        val items = adapter.items
                        // Expects the row at index to still be a DocItem; only the shown title
                        // changes, and the list is not reloaded.
                        val item = items[index] as DocItem
                        item.title = text
                        adapter.notifyItemChanged(index)
                    }
                } else {
                    val message = fragment.getString(R.string.rename_failed)
                    dialog.setStatusText(message)
                    // Keeps the dialog open with the error text, so another name can be entered.
                    shouldDismiss.element = false
                }
            }
        }
    }

    /**
     * Runs as a no-argument callback; the file size is read from disk when it runs, not when it is
     * created.
     */
    class UploadAction(
        private val entity: DocEntity,
        private val fragment: DocMoreFragment,
        private val activity: androidx.fragment.app.FragmentActivity
    ) : () -> Unit {
        override fun invoke()  {
            val message = SizeFormatter.formatSizeRange(File(entity.path).length())
            // The size range is reported before the limit check, so oversized attempts are counted
            // too.
            EventReporter.reportEvent("upload_file_btn_click", message)
            val fileLength = File(entity.path).length()
            val quotaBytes = 20971520L
            // Files over 20971520 bytes are refused with a toast whose $1 placeholder is filled
            // with 20MB; a file of exactly that size passes.
            if (fileLength > quotaBytes) {
                ToastUtils.showShort(
                    fragment.getText(R.string.upload_size_limit).toString().replace("\$1", "20MB")
                )
            } else {
                EventReporter.reportEvent("upload_file_btn_from", "more")
                val path = entity.path
                val action = ShowFileDialogAction(entity, fragment)
                // TransferQuota receives ShowFileDialogAction as the step to run for this path.
                TransferQuota.checkQuotaForFile(activity, path, action)
            }
        }
    }

    class OpenConvertResultAction(
        private val entity: DocEntity,
        private val activity: androidx.fragment.app.FragmentActivity
    ) : () -> Unit {
        override fun invoke()  {
            EventReporter.reportEvent("word_2_pdf_way", "files_more")
            // The conversion of the file is handed to ConvertTaskManager before the result screen
            // is started.
            ConvertTaskManager.instance.startConvert(entity.path)
            activity.startActivity(
                Intent(activity, MyPDFConvertResultActivity::class.java)
            )
        }
    }

    /**
     * Any button dismisses the dialog, and only the positive one passes the entity to
     * refreshEntities.
     */
    class DeleteDialogListener(
        private val entity: DocEntity,
        private val fragment: DocMoreFragment
    ) : DialogActionListener {
        override fun onDialogButtonClick(dialog: DialogFragment, actionId: Int) {
            if (actionId == R.id.positiveButton) {
                val presenter = fragment.obtainViewModel() as DocListViewModel
                presenter.refreshEntities(listOf(entity))
            }
            dialog.dismiss()
        }

        override fun onDialogShown(dialog: DialogFragment) = Unit
    }
}
