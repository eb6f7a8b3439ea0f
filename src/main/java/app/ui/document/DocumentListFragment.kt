/*
 * Shows the documents of one FileType in a RecyclerView and moves their upload state along with
 * the shared TaskQueue. The FileType comes from the int "POSITION" argument, and setupRecyclerView
 * puts docList into a DocumentEntityAdapter. observeLiveData listens to TaskQueue's countUpdates
 * and itemUpdates to redraw rows and follow each matching item's upload progress. onUploadClick
 * turns away files over 20 MiB, queues the rest with state 2 and starts the queue when it is idle.
 * Every adapter call is null-safe, so events that arrive before setupRecyclerView redraw no rows.
 */
package app.ui.document

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListContainerBinding
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.SizeFormatter
import app.model.DocumentItem
import app.transfer.TaskQueue
import app.ui.actions.SuccessForwarder
import app.ui.base.BaseFragment
import app.ui.callbacks.ReaderRouteObserver
import app.ui.callbacks.SubscriptionRouteObserver
import app.ui.list.DocumentEntityAdapter
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class DocumentListFragment : BaseFragment(), OnUploadClickListener {
    /**
     * The list handed to DocumentEntityAdapter; item.position is used as the row index in
     * notifyItemChanged.
     */
    val docList = ArrayList<DocumentItem>()
    /**
     * Stays null until setupRecyclerView finds an AppCompatActivity host and a RecyclerView.
     */
    var adapter: DocumentEntityAdapter? = null
    // The names MyPDFCloudLocalFilesActivity uses for the list and the file type.
    val items get() = docList
    val fileType get() = currentFileType()
    override fun observeLiveData() {
        super.observeLiveData()
        TaskQueue.countUpdates.observe(this, SuccessForwarder(3) { index ->
            (index as Int?)?.let {
                adapter?.notifyItemChanged(it)
            }
        })
        TaskQueue.itemUpdates.observe(this, ReaderRouteObserver(3) { value ->
            val item = value as DocumentItem?
            val type = item?.doc?.docType
            val targetType = currentFileType()
            // Only items whose docType matches this fragment's type are followed, so other tabs
            // ignore them.
            if (item != null && type == targetType) {
                // Each matching item update adds one more observer on that item's progressData,
                // bound to this fragment's lifecycle.
                item.uploadTask.progressData.observe(this, SubscriptionRouteObserver(2) { update ->
                    val progress = update as Int

                    // Only state 3 reacts: below 100 the percent is stored, and at exactly 100 the
                    // state becomes 4. Any other state just redraws the row.
                    if (progress < 100 && item.uploadState == 3) {
                        item.progress = progress
                    } else if (progress == 100 && item.uploadState == 3) {
                        item.uploadState = 4
                        // processNext runs only while the view binding exists.
                        if (binding != null) {
                            TaskQueue.processNext()
                        }
                    }
                    // The "progress" payload lets the adapter do a partial rebind of the row.
                    adapter?.notifyItemChanged(item.position, "progress")
                })
                adapter?.notifyItemChanged(item.position, "progress")
            }
        })
    }

    override fun onUploadClick(item: DocumentItem) {
        EventReporter.reportEvent(
            "upload_file_btn_click", SizeFormatter.formatSizeRange(item.doc.size)
        )
        // 20,971,520 bytes is 20 × 1024 × 1024. The size event above is still reported for files
        // that are turned away.
        if (item.doc.size > 20_971_520) {

            val template = getText(R.string.not_upload_file_limit_size).toString()
            val message = template.replace("$1", "20MB")
            ToastUtils.showShort(message)
            return
        }
        EventReporter.reportEvent("upload_file_btn_from", "upload_file_list")
        // set task status to pending
        if (binding != null) {
            item.uploadState = 2
            TaskQueue.pendingItems.add(item)
            val position = item.position
            // Setting null first means the next line sends a new value even when the position is
            // unchanged. The observer above ignores the null.
            TaskQueue.countUpdates.value = null
            TaskQueue.countUpdates.value = position
            // If the queue is already processing, the item stays in pendingItems and nothing is
            // started here.
            if (!TaskQueue.isProcessing) {
                TaskQueue.processNext()
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_list_document, container, false)
        // Throws with the resource name when the layout has no recyclerView.
        val recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    root.resources.getResourceName(
                        R.id.recyclerView
                    )
                }"
            )

        // The layout's root must be a ConstraintLayout, or this cast throws.
        return ListContainerBinding(root as ConstraintLayout, recyclerView)
    }

    override fun setupRecyclerView() {
        val act: FragmentActivity? = activity
        val baseAct = act as? AppCompatActivity
        baseAct?.let { activity ->
            (binding as ListContainerBinding?)?.let { ui ->
                ui.recyclerView?.let {
                    with(it) {
                        setHasFixedSize(true)
                        layoutManager = WrapLayoutLinearLayoutManager(context)
                        this@DocumentListFragment.adapter = DocumentEntityAdapter(docList, activity, this@DocumentListFragment)
                        setAdapter(this@DocumentListFragment.adapter)
                    }

                }
            }

        }
    }

    fun currentFileType(): FileType {
        // With no arguments or no "POSITION", this gives 0. A typeId that matches no FileType
        // falls back to PDF.
        val defType = arguments?.getInt("POSITION") ?: 0
        return FileType.values().find { it.typeId == defType } ?: FileType.PDF
    }

    companion object {
        /** The "POSITION" argument's default (CloudPagerAdapterCallback reads it). */
        const val DEFAULT_VALUE = 0
    }

}
