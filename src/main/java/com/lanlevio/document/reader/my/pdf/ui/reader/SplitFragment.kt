/*
 * Shows PDF page thumbnails in a three-column grid, lets the user select pages and starts writing
 * the selected pages to a new file. The host activity fills in adapter and config through
 * showPdfPages. Clicks close the screen through SplitCallback, toggle selection of every page, or
 * collect the selected page numbers and ask for a file name. startCopyIfMissing checks that the
 * name is free, reads the source URI from the arguments and the password from the callback, then
 * launches SplitPdfCoroutine. The time between onResume and onPause is reported as an event.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bm.SpaceItemDecoration
import com.lanlevio.document.reader.my.pdf.App
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.button.MaterialButton
import app.reader.actions.FileNameDialogListener
import app.reader.actions.SplitPdfCoroutine
import f8.PageAdapter
import app.annotation.PageConfig
import kotlinx.coroutines.launch
import java.util.Locale
import app.document.open.NotificationHelper
import app.cloud.EventReporter
import app.cloud.StorageFiles
import s6.BaseFragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.MediaPanelBinding
import app.dialog.InputDialog
import com.lanlevio.document.reader.my.pdf.R

class SplitFragment : BaseFragment(), View.OnClickListener {
    private var resumeTime: Long = 0L
    var adapter: PageAdapter? = null
    var config: PageConfig? = null
    private var callback: SplitCallback? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_split, null, false)
        // id always names the view currently being looked up. If a view is missing, the exception
        // reports the first one absent in this fixed order; for example, a missing backIcon
        // produces a message naming backIcon.
        var id = R.id.addButton
        val button = ViewBindings.findChildViewById(view, R.id.addButton) as MaterialButton?
        if (button != null) {
            id = R.id.backIcon
            val imageView = ViewBindings.findChildViewById(view, R.id.backIcon) as AppCompatImageView?
            if (imageView != null) {
                id = R.id.selectIcon
                val secondImageView = ViewBindings.findChildViewById(view, R.id.selectIcon) as AppCompatImageView?
                if (secondImageView != null) {
                    id = R.id.leftFrame
                    val frameLayout = ViewBindings.findChildViewById(view, R.id.leftFrame) as FrameLayout?
                    if (frameLayout != null) {
                        id = R.id.mainLayout
                        // mainLayout and headerTitle must be present, but they are not passed into
                        // the binding.
                        if (ViewBindings.findChildViewById(view, R.id.mainLayout) as ConstraintLayout? != null) {
                            id = R.id.loadingBar
                            val rightFrame = ViewBindings.findChildViewById(view, R.id.loadingBar) as FrameLayout?
                            if (rightFrame != null) {
                                id = R.id.pageList
                                val recyclerView = ViewBindings.findChildViewById(view, R.id.pageList) as RecyclerView?
                                if (recyclerView != null) {
                                    id = R.id.headerTitle
                                    if (ViewBindings.findChildViewById(view, R.id.headerTitle) as TextView? != null) {
                                        return MediaPanelBinding(
                                            view as ConstraintLayout,
                                            button,
                                            imageView,
                                            secondImageView,
                                            frameLayout,
                                            rightFrame,
                                            recyclerView
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.split_page_spacing)
        val binding = this.binding as MediaPanelBinding?
        if (binding != null) {
            binding.editorToolButton.setOnClickListener(this)
            binding.editorToolImage.setOnClickListener(this)
            binding.editorToolImage2.setOnClickListener(this)
            // The three columns match the divisor 3 that showPdfPages uses to compute the
            // thumbnail width.
            val gridLayoutManager = GridLayoutManager(activity, 3)
            val recyclerView = binding.listsData
            recyclerView.layoutManager = gridLayoutManager
            // The decoration is inserted at index 0 and uses the same split_page_spacing dimension
            // as the width calculation.
            recyclerView.addItemDecoration(SpaceItemDecoration(dimensionPixelSize), 0)
            // showPdfPages hides the frame again once pages are loaded.
            binding.editorToolPanel2.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement SplitCallback, callback stays null. Closing then does
        // nothing, and startCopyIfMissing uses an empty password.
        if (context is SplitCallback) {
            callback = context
        }
    }

    override fun onClick(view: View) {
        val binding = this.binding as MediaPanelBinding? ?: return
        if (view != binding.editorToolImage) {
            if (view != binding.editorToolImage2) {
                if (view != binding.editorToolButton) {
                    return
                }
                // Collect the selected pages and ask for the name of the new file
                val pageAdapter = adapter ?: return
                // Page numbers are collected in the order of the adapter's pages list. If nothing
                // is selected the list is empty.
                val arrayList = ArrayList<Int>()
                for (pageItem in pageAdapter.pages) {
                    if (pageItem.selected) {
                        arrayList.add(pageItem.pageNumber)
                    }
                }
                // The pattern gives 14 digits, so names made in different seconds differ.
                val timestamp = SimpleDateFormat(
                    "yyyyMMddHHmmss",
                    Locale.ENGLISH
                ).format(System.currentTimeMillis())
                val title = getString(R.string.rename)
                val subtitle = getString(R.string.file_name)
                // The name has no extension. startCopyIfMissing adds ".pdf" when it checks whether
                // the file exists.
                val fileName = "${getString(R.string.split_name_prefix)}_$timestamp"
                InputDialog(
                    title = title,
                    hint = subtitle,
                    initialText = fileName,
                    listener = FileNameDialogListener(this, arrayList)
                ).show(childFragmentManager)
                return
            }
            // Toggle selection of all pages
            val isSelected = !binding.editorToolImage2.isSelected()
            val pageAdapter2 = adapter
            if (pageAdapter2 != null) {
                pageAdapter2.selectedCount = if (isSelected) pageAdapter2.pageCount else 0
                for (pageItem in pageAdapter2.pages) {
                    pageItem.selected = isSelected
                }
                // The whole adapter is redrawn because every item may have changed.
                pageAdapter2.notifyDataSetChanged()
            }
            // The action button is enabled only after selecting all, and disabled after
            // deselecting all.
            binding.editorToolButton.setEnabled(isSelected)
            binding.editorToolImage2.setSelected(isSelected)
            return
        }
        // Only editorToolImage reaches here; any other unlisted view has already returned.
        callback?.close()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val pageConfig = config
        if (pageConfig != null) {
            val cache = pageConfig.cache
            // Evicts this page config's LRU entries once the views that used them are gone.
            // Nothing is evicted if no config was ever set.
            cache.lruCache?.evictAll()
        }
    }

    override fun onPause() {
        super.onPause()
        // The time since the last onResume is sorted into a range by formatDurationRange with
        // longBucketLimits, then reported under the event name.
        val currentTimeMillis = System.currentTimeMillis() - resumeTime
        EventReporter.reportEvent(
            "enter_split_file_page",
            EventReporter.formatDurationRange(
                currentTimeMillis,
                EventReporter.longBucketLimits
            )
        )
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    companion object {
        const val DEFAULT_INT = 0

        // Starts splitting into a new file unless one with that name already exists; returns whether it started
        @JvmStatic
        fun startCopyIfMissing(context: SplitFragment, destination: Context, sourcePath: String, fileName: List<Int>): Boolean {
            // A file that already exists is never overwritten. Nothing starts and the method
            // returns false. The new file is saved as "<name>.pdf", so that is the name looked up.
            if (StorageFiles.isDocumentExists(destination, "$sourcePath.pdf")) return false
            // A false result only means "<sourcePath>.pdf" already exists. The result is true
            // whenever it does not, even if the arguments or pdf_uri are absent and nothing is
            // launched.
            val args = context.arguments
            if (args != null) {
                // API 33 and later use the typed getParcelable. Older versions read the value
                // untyped and use a safe cast, so a non-Uri value becomes null.
                val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) {
                    args.getParcelable("pdf_uri", Uri::class.java)
                } else {
                    args.getParcelable<Parcelable>("pdf_uri") as? Uri
                }
                if (uri != null) {
                    val callback = context.callback
                    val password = callback?.getPassword() ?: ""
                    val contentResolver = destination.contentResolver
                    // The split runs in the fragment's lifecycleScope, so it is cancelled if the
                    // fragment is destroyed.
                    context.lifecycleScope.launch {
                        SplitPdfCoroutine(context, contentResolver, uri, sourcePath, password, fileName, destination).run()
                    }
                }
            }
            return true
        }

        fun setButtonsEnabled(view: SplitFragment, boolean: Boolean) {
            // Turns the action button, the toggle and the page list on or off together. It does
            // nothing when the binding is null.
            val binding = view.binding as MediaPanelBinding? ?: return
            binding.editorToolButton.setEnabled(boolean)
            binding.editorToolImage2.setEnabled(boolean)
            binding.listsData.setEnabled(boolean)
        }

        fun showErrorAndNotify(view: SplitFragment) {
            // The toast is always shown. The notification is sent through the App instance only
            // when NotificationHelper allows it.
            ToastUtils.getDefaultMaker().show(view.getString(R.string.split_failed))
            val instance = App.getInstance()
            if (NotificationHelper.canShowNotification(instance)) {
                NotificationHelper.sendNotification(instance, 10)
            }
        }
    }

    /**
     * Implemented by MyPDFSplitActivity, which finishes itself on close and returns its stored
     * password.
     */
    interface SplitCallback {
        fun close()

        fun getPassword(): String
    }
}
