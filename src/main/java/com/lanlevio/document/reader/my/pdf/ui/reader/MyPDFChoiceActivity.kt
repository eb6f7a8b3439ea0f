/*
 * Shows the PDF documents known to the scanner as a selectable list and returns the IDs the user
 * picks. setupViews wires the buttons and builds the adapter in selection mode, with a
 * ChoiceListListener built on this activity. onPostSetup then fills the adapter and preselects
 * documents whose IDs arrive in the "key_ids" extra. updateCount puts the count in the title and
 * enables the add button from two selections up. Pressing add returns the checked IDs under the
 * same extra, and closing returns the default code.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import app.reader.actions.ChoiceListListener
import app.adapter.DocumentAdapter
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.google.android.material.button.MaterialButton
import app.binding.PageListBinding
import docmodel.DocItem
import app.cloud.DocumentScanner
import app.cloud.FileType
import com.lanlevio.document.reader.my.pdf.R

class MyPDFChoiceActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Equal to Activity.RESULT_CANCELED, the result sent when nothing is returned.
         */
        const val DEFAULT_CODE = 0
    }

    /**
     * Null until setupViews runs, so onPostSetup and onClick reach it only through null checks.
     */
    var adapter: DocumentAdapter? = null

    /**
     * Each required view is looked up in order, and missingId is moved to that view's ID before
     * the lookup, so the exception names the first view not found. mainLayout and loadingBar are
     * only checked for presence and are not kept in the binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_choice, null, false)
        var missingId = R.id.addButton
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.addButton)
        if (button != null) {
            missingId = R.id.backIcon
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.backIcon)
            if (imageView != null) {
                missingId = R.id.leftFrame
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.leftFrame)
                if (frameLayout != null) {
                    missingId = R.id.mainLayout
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.mainLayout) != null) {
                        missingId = R.id.loadingBar
                        if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.loadingBar) != null) {
                            missingId = R.id.choiceList
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.choiceList)
                            if (recyclerView != null) {
                                missingId = R.id.screenTitle
                                val textView = ViewBindings.findChildViewById<TextView>(view, R.id.screenTitle)
                                if (textView != null) {
                                    return PageListBinding(
                                        view as ConstraintLayout,
                                        button,
                                        imageView,
                                        frameLayout,
                                        recyclerView,
                                        textView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onPostSetup() {
        // A null intent or a missing extra leaves every document unselected.
        val longArrayExtra = intent?.getLongArrayExtra("key_ids")
        val items = ArrayList<DocItem>()
        // Documents are read inside DocumentScanner.runSynchronized, and each one becomes a
        // DocItem named after its document.
        DocumentScanner.runSynchronized {
            val list = DocumentScanner.listForType(FileType.PDF)
            for (documentInfo in list) {
                val item = DocItem(documentInfo, documentInfo.name)
                var isSelected = false
                if (longArrayExtra != null) {
                    isSelected = longArrayExtra.contains(documentInfo.id)
                }
                item.selected = isSelected
                items.add(item)
            }
        }

        // The starting count is the number of listed documents that start out selected.
        val selectedCount = items.count { it.selected }
        // Example: if the extra holds three IDs but only two match listed PDFs, the adapter and
        // the title both start at 2. If adapter is still null, the list stays empty but the title
        // is still updated.
        adapter?.updateItems(items, 7)
        adapter?.selectedCount = selectedCount
        updateCount(selectedCount)
    }

    override fun setupViews() {
        // Set first, so that leaving by back or close without adding yields the default code.
        setResult(DEFAULT_CODE)

        val pageListBinding = binding as PageListBinding

        pageListBinding.close.setOnClickListener(this)
        pageListBinding.add.setOnClickListener(this)

        val recyclerView = pageListBinding.list
        recyclerView.setItemViewCacheSize(7)
        recyclerView.setHasFixedSize(true)

        val itemAnimator = recyclerView.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        recyclerView.context
        recyclerView.layoutManager = WrapLayoutLinearLayoutManager(this)

        val listener = ChoiceListListener(this)
        val documentAdapter = DocumentAdapter(this, 7, listener)
        documentAdapter.setSelectionMode(true)
        adapter = documentAdapter
        recyclerView.adapter = documentAdapter
    }

    /**
     * Example: a count of 1 is shown in the title and keeps add disabled, while a count of 2
     * enables it.
     */
    fun updateCount(count: Int) {
        val pageListBinding = binding as PageListBinding
        val text = getString(R.string.selected_count, count.toString())
        pageListBinding.title.text = text

        val isEnabled = count >= 2
        pageListBinding.add.isEnabled = isEnabled
    }

    override fun onClick(v: View) {
        val pageListBinding = binding as PageListBinding

        if (v === pageListBinding.close) {
            finish()
        } else if (v === pageListBinding.add) {
            // result stays null only when adapter is null, and then the default code is set before
            // finishing.
            var result: Unit? = null
            val currentAdapter = adapter
            if (currentAdapter != null) {
                val intent = Intent()
                val checkedItems = currentAdapter.getCheckedItems()
                val selectedIds = ArrayList<Long>(checkedItems.size)

                for (item in checkedItems) {
                    // Every checked item is cast to DocItem, and the ID of its stored document is
                    // collected.
                    selectedIds.add((item as DocItem).docEntity.id)
                }

                val ids = selectedIds.toLongArray()
                val extra = intent.putExtra("key_ids", ids)
                // -1 is Activity.RESULT_OK. The caller reads the IDs from "key_ids", the same key
                // this screen reads to preselect items.
                setResult(-1, extra)
                result = Unit
            }

            if (result == null) {
                setResult(DEFAULT_CODE)
            }

            finish()
        }
    }
}
