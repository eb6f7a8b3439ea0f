/*
 * Lets the user gather PDFs into a reorderable list, then merges them into one named document.
 * Starting ids come from the launching intent, or come back from MyPDFChoiceActivity;
 * loadSelectedDocs turns them into adapter items in that id order. The adapter is created in
 * setupViews, and every list operation goes through it, so nothing is listed while it is null. A
 * save name comes from an InputDialog. mergeFiles prepares every source, saves the merged file and
 * reports success or failure, and cleans up on failure. onResume and onPause share startTime to
 * report how long the screen was shown.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import app.adapter.DocumentAdapter
import app.document.open.NotificationHelper
import app.media.tasks.ScrollTask
import app.reader.actions.FileTypes
import app.reader.actions.SaveNameCallback
import app.reader.actions.createMergeResult
import app.reader.actions.saveMergedDocument
import app.reader.actions.unlockFilesForMerge
import app.cloud.DocumentScanner
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.StorageFiles
import app.binding.ToolPanelBinding
import app.dialog.DocumentActionDialogFragment
import app.dialog.InputDialog
import app.dialog.MessageDialogFragment
import app.pdf.io.ResourceCleaner
import app.pdf.model.MergeResult
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import app.touch.ItemMoveCallback
import app.callback.DialogActionListener
import docmodel.DocItem
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.BaseActivity

class MyPDFMergeActivity : BaseActivity<ToolPanelBinding>(), View.OnClickListener {

    companion object {
        const val RESULT_CODE_NONE = 0
    }

    /**
     * Set in each onResume and read in onPause, so each reported duration covers only the latest
     * visible stretch.
     */
    private var startTime: Long = 0
    var adapter: DocumentAdapter? = null

    // Launcher for MyPDFChoiceActivity results
    private val mergePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launch {
                // The result is handled in a lifecycle-bound coroutine, so the reload runs on the
                // main thread.
                onMergePicked(result.resultCode, result.data)
            }
        }

    override fun inflateBinding(): ToolPanelBinding =
        ToolPanelBinding.inflate(layoutInflater)

    override fun readIntent() {
        // PDFBox's resources are set up only when not ready yet, so an existing setup is kept.
        if (!PDFBoxResourceLoader.isReady()) PDFBoxResourceLoader.init(applicationContext)
    }

    // The ids are loaded once setupViews has made the adapter.
    override fun initData() {
        // Without a key_ids extra the list stays empty until the user picks files.
        intent?.getLongArrayExtra("key_ids")?.let { ids ->
            loadSelectedDocs(ids)
        }
    }

    override fun setupViews() {
        val binding = binding()
        binding.editorToolImage.setOnClickListener(this)
        binding.editorToolButton2.setOnClickListener(this)
        binding.editorToolButton1.setOnClickListener(this)

        with(binding.editorToolRecycler) {
            setItemViewCacheSize(7)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            layoutManager = WrapLayoutLinearLayoutManager(context)

            val fileTypes = FileTypes(this@MyPDFMergeActivity)

            // The same adapter is kept in the activity field and set on the recycler, so later
            // updates through the field show on screen.
            this@MyPDFMergeActivity.adapter = DocumentAdapter(
                this@MyPDFMergeActivity,
                6,
                fileTypes
            ).also { documentAdapter ->
                this@with.adapter = documentAdapter

                // The cast hands the drag callback the adapter's own items list, not a copy, so
                // the callback works on the same list that onClick and onMergePicked read ids
                // from.
                val callback = ItemMoveCallback(
                    this@with,
                    documentAdapter.items as MutableList<*>
                )

                // The touch helper is kept on the adapter and attached to this recycler, which
                // enables drag reordering.
                documentAdapter.itemTouchHelper = ItemTouchHelper(callback).apply {
                    attachToRecyclerView(this@with)
                }
            }
        }
    }

    override fun onClick(v: View) {
        val binding = binding()
        when {
            // The close icon leads to the same exit confirmation as the back button.
            v === binding.editorToolImage -> showExitDialog()

            v === binding.editorToolButton2 -> {
                // Ids are collected in the current on-screen order; if the adapter is null, a null
                // array is passed. The cast throws if an item is not a DocItem.
                val ids = adapter?.items
                    ?.map { (it as DocItem).docEntity.id }
                    ?.toLongArray()
                val intent = Intent(this, MyPDFChoiceActivity::class.java)
                    .putExtra("key_ids", ids)
                mergePickerLauncher.launch(intent)
            }

            v === binding.editorToolButton1 -> {
                // The default name is the localized merge label plus a 14-digit timestamp from
                // year down to seconds; Locale.ENGLISH keeps the digits ASCII.
                val defaultName = "${getString(R.string.pdf_merge_name)}_${
                    SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
                        .format(System.currentTimeMillis())
                }"
                InputDialog(
                    title = getString(R.string.pdf_merge_save_title),
                    hint = getString(R.string.pdf_merge_input_hint),
                    initialText = defaultName,
                    listener = SaveNameCallback(this)
                ).show(supportFragmentManager)
            }
        }
    }

    fun loadSelectedDocs(ids: LongArray) {
        val items = mutableListOf<DocItem>()
        // Only PDFs whose id appears in ids are kept, in the order of ids. Unknown ids are
        // ignored. contains is a linear scan, so the cost is list size times ids size.
        DocumentScanner.runSynchronized {
            for (entity in DocumentScanner.listForType(FileType.PDF)) {
                if (ids.contains(entity.id)) {
                    items += DocItem(entity, entity.name)
                }
            }
        }
        // Sorting by position in ids restores the caller's order; because indexOf scans linearly,
        // this sort also costs about list size times ids size.
        items.sortBy { ids.indexOf(it.docEntity.id) }
        // With no adapter yet, the loaded items are dropped and the button is left unchanged.
        adapter?.let {
            it.updateItems(items, 6)
            updateMergeButton(it.itemCount)
        }
        val binding = binding()
        // Posting queues the scroll on the recycler's message queue, so it runs after the current
        // update has been handled.
        binding.editorToolRecycler.post(ScrollTask(2, this, binding.editorToolRecycler))
    }

    fun updateMergeButton(count: Int) {
        val binding = binding()
        // Merging needs at least two files: a count of 1 disables the button and shows "(1)" after
        // the label.
        val enabled = count >= 2
        binding.editorToolButton1.isEnabled = enabled
        binding.editorToolButton1.text = "${getString(R.string.merge_files_text)} ($count)"
    }

    /**
     * Toggles both the merge and the add-files buttons together.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        val binding = binding()
        binding.editorToolButton1.isEnabled = enabled
        binding.editorToolButton2.isEnabled = enabled
    }

    fun showExitDialog() {
        val dialogListener = object : DialogActionListener {
            // Cancelling the dialog leaves the screen open.
            override fun onCancel(dialog: DialogFragment) = Unit

            override fun onButtonClick(dialog: DialogFragment, buttonId: Int) {
                dialog.dismiss()
                // Only the positive button closes the screen; any other button just dismisses the dialog.
                if (buttonId == R.id.positiveButton) finish()
            }
        }

        MessageDialogFragment(
            title = getString(R.string.merge_exit_dialog_title),
            message = getString(R.string.merge_exit_dialog_message),
            listener = dialogListener
        ).show(supportFragmentManager)
    }

    /**
     * super is not called, so back never closes the screen directly; only the dialog's positive
     * button does.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun onMergePicked(result: Int, data: Intent?) {
        // A cancelled result, or one without ids, leaves the current list untouched. Otherwise the
        // list is reloaded from the returned ids: files already listed keep the user's order, new
        // ones follow.
        if (result == Activity.RESULT_OK) {
            data?.getLongArrayExtra("key_ids")?.let { ids ->
                val listed = adapter?.items.orEmpty().map { (it as DocItem).docEntity.id }
                // For listed [3,1,2] and returned [2,5,3]: kept in the old order is [3,2], new is
                // [5], so the reload order is [3,2,5]; id 1 is dropped.
                loadSelectedDocs((listed.filter { it in ids } + ids.filter { it !in listed }).toLongArray())
            }
        }
    }

    /**
     * Merges the given source files into a single document named [outputName],
     * reports the result and shows the result dialog.
     */
    suspend fun mergeFiles(sources: List<Pair<Uri, String>>, outputName: String) {
        val binding = binding()
        // The progress panel is shown here and hidden at the end of every path through this
        // method.
        binding.editorToolPanel2.visibility = View.VISIBLE

        val mergeResults = ArrayList<MergeResult>()

        // Preparation is all or nothing: with three sources where the second fails, the first
        // prepared input is closed, the list is cleared and the failure path runs.
        try {
            // Step 1: Prepare merge inputs
            for (i in sources) {
                val prepared = withContext(Dispatchers.IO) {
                    createMergeResult(i)
                }
                mergeResults.add(prepared)
            }
        } catch (error: Throwable) {
            // Release the inputs prepared so far
            mergeResults.forEach { mr -> ResourceCleaner.closeQuietly(mr) }
            mergeResults.clear()
        }

        // An empty sources list also reaches this failure branch.
        if (mergeResults.isEmpty()) {
            // Nothing could be prepared for merging
            try {
                // The toast and notification sit in their own try, so an error in them is
                // swallowed and the progress panel is still hidden.
                ToastUtils.getDefaultMaker().show(getString(R.string.merge_fail))
                val application: Application = App.getInstance()
                if (NotificationHelper.canShowNotification(application)) {
                    NotificationHelper.sendNotification(application, 8)
                }
            } catch (ignored: Throwable) {
            }
        } else {
            val convertedSources = mergeResults
            // The success event reports how many inputs were prepared, which equals the number of
            // sources.
            val finalFileCounts = convertedSources.size
            var finalUri: Uri? = null

            try {
                // Step 2: Perform actual merge (may throw)
                val saveResult = withContext(Dispatchers.IO) {
                    // The callback records the output uri as soon as the save provides it, so the
                    // catch below can delete a partly written file.
                    saveMergedDocument(contentResolver, outputName, { finalUri = it }, convertedSources)
                }

                // Step 3: Success reporting (analytics & notification)
                EventReporter.reportEvent("merge_file_success", finalFileCounts.toString())
                // The key_from extra may be missing, and then null is reported.
                EventReporter.reportEvent("merge_pdf_way", intent?.getStringExtra("key_from"))
                val application: Application = App.getInstance()
                if (NotificationHelper.canShowNotification(application)) {
                    NotificationHelper.sendNotification(application, 7)
                }

                // Step 4: If activity still alive, show result dialog
                if (!isFinishing) {
                    // When the save returns no record, the dialog receives 0 for both date and id.
                    saveResult.second.let {
                        DocumentActionDialogFragment.DocumentActionFactory.create(
                            saveResult.first,
                            outputName,
                            it?.date ?: 0L,
                            it?.id ?: 0L,
                            getString(R.string.merging),
                            "merge_success_click"
                        ).show(supportFragmentManager)
                    }
                } else {
                    // If the activity is finishing, a toast is shown instead of the dialog.
                    ToastUtils.getDefaultMaker().show(getString(R.string.merging))
                }
            } catch (error: Throwable) {
                // Failure path: release merge inputs, delete final uri (if created), show error toast
                error.printStackTrace()
                try {
                    ToastUtils.getDefaultMaker().show(getString(R.string.merge_fail))
                    val application: Application = App.getInstance()
                    if (NotificationHelper.canShowNotification(application)) {
                        NotificationHelper.sendNotification(application, 8)
                    }
                } catch (ignored: Throwable) {
                }

                // Release merge inputs
                mergeResults.forEach { mr -> ResourceCleaner.closeQuietly(mr) }

                // Remove the output if it was already created
                finalUri?.let {
                    // Only a uri already handed to the callback is deleted; a failure before that
                    // leaves nothing to remove.
                    StorageFiles.deleteUri(applicationContext, it)
                }
            }
        }

        // Hide progress
        binding.editorToolPanel2.visibility = View.GONE
    }

    /**
     * Prepares [sources] for merging on the IO dispatcher; returns null on failure.
     */
    suspend fun buildMergeList(sources: List<Pair<Uri, String>>): Any? {
        // Any throwable from unlocking, including coroutine cancellation, becomes a null result.
        return try {
            withContext(Dispatchers.IO) {
                unlockFilesForMerge(this@MyPDFMergeActivity, sources)
            }
        } catch (ignored: Throwable) {
            null
        }
    }

    override fun onPause() {
        super.onPause()
        // The duration is bucketed by formatDurationRange with the long bucket limits before it is
        // reported.
        val duration = System.currentTimeMillis() - startTime
        EventReporter.reportEvent(
            "enter_merge_file_page",
            EventReporter.formatDurationRange(duration, EventReporter.longBucketLimits)
        )
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }
}
