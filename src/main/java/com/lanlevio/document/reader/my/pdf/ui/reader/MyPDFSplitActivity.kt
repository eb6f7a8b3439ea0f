/*
 * Shows the pages of a PDF so the user can split them into a new file. It takes the document URI
 * and an optional password from the launching intent and starts a loader coroutine. It hosts a
 * SplitFragment, which calls back through close and getPassword. The static showProgressDialog
 * opens a secure password dialog, or on a repeat call marks the open one as wrong. The static
 * showPdfPages dismisses that dialog, sizes the thumbnails and gives the fragment its adapter. The
 * splitFragment, loadingDialog and password fields are the state shared between these steps.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.lanlevio.document.reader.my.pdf.R
import app.reader.actions.SetToolbarStateLambda
import app.reader.actions.SplitActivityLoader
import app.reader.actions.SplitPasswordDialogListener
import f8.PageAdapter
import f8.PageDragCallback
import h5.UriFileNames
import app.annotation.PageConfig
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import kotlinx.coroutines.launch
import app.render.PageCore
import app.document.open.DialogCallback
import n7.BaseActivity
import androidx.viewbinding.ViewBinding
import app.binding.DualFrameBinding
import app.binding.MediaPanelBinding
import app.dialog.InputDialog
import app.dialog.MessageDialog
import y1.ViewAction
import android.view.View

class MyPDFSplitActivity : BaseActivity, SplitFragment.SplitCallback {

    /**
     * Set by showSplitFragment. If it is still null, showPdfPages returns early and shows nothing,
     * so the fragment has to exist before pages arrive.
     */
    var splitFragment: SplitFragment? = null
    @JvmField
    var loadingDialog: InputDialog? = null
    @JvmField
    var pdfDocument: PageCore? = null
    @JvmField
    var pdfUri: Uri? = null
    /**
     * Passed to SplitFragment through getPassword, which hands it on to SplitPdfCoroutine. It
     * stays empty when the intent had no "pdf_pw" extra.
     */
    @JvmField
    var password: String = ""

    constructor() {
        password = ""
    }

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_split, null, false)
            ?: throw NullPointerException("rootView")
        // The root is cast to FrameLayout, which throws ClassCastException for any other root
        // type. The same view fills both constructor arguments of the binding.
        val layout = view as FrameLayout
        return DualFrameBinding(layout, layout)
    }

    override fun loadPdfFromIntent() {
        // A missing intent or a missing data URI only shows the error dialog, and no loader
        // starts.
        val extras = intent ?: run {
            showPdfLoadingError()
            return
        }
        val uri = extras.data
        if (uri == null) {
            showPdfLoadingError()
            return
        }
        val pwd = extras.getStringExtra("pdf_pw") ?: ""
        // Both fields are stored before the coroutine is launched, so they are already set when
        // loading begins.
        pdfUri = uri
        password = pwd
        // lifecycleScope cancels the loader when the activity is destroyed.
        lifecycleScope.launch { SplitActivityLoader(this@MyPDFSplitActivity, uri).invokeSuspend() }
    }

    private fun showPdfLoadingError() {
        MessageDialog(
            getString(R.string.open_error_title),
            getString(R.string.open_error_message),
            DialogCallback(this, null)
        )
            .show(supportFragmentManager)

        // Make the asset manager available to the PDF loader if it has not been set yet
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(applicationContext)
        }
    }

    override fun showSplitFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        // After a recreation the FragmentManager has already restored the fragment into fl_bg.
        // Reusing it avoids adding a second copy.
        val fragment = fragmentManager.findFragmentById(R.id.fl_bg)

        splitFragment = if (fragment is SplitFragment) {
            fragment
        } else {
            val documentUri = intent?.data
            val fromKey = intent?.getStringExtra("key_from")

            SplitFragment().also { newFragment ->
                newFragment.arguments = Bundle().apply {
                    putParcelable("pdf_uri", documentUri)
                    putString("key_from", fromKey)
                }
                // commit() runs later, so the new fragment has no context or binding yet.
                // showPdfPages checks for both.
                fragmentManager.beginTransaction().add(R.id.fl_bg, newFragment).commit()
            }
        }
    }

    override fun close() {
        finish()
    }

    override fun getPassword(): String = password

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun showPdfPages(activity: MyPDFSplitActivity, uri: Uri, pageCore: PageCore) {
            // A finishing activity gets no updates, and its loading dialog is left as it is.
            if (activity.isFinishing) return
            activity.loadingDialog?.apply {
                dismiss()
                activity.loadingDialog = null
            }
            val splitFragment = activity.splitFragment ?: return
            val context = splitFragment.getContext()
            if (context != null) {
                val fileName = UriFileNames.fileNameOf(uri.toString())
                val buttonMargin = context.getResources().getDimensionPixelSize(R.dimen.split_page_spacing)
                val buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.split_side_width)
                val spacing = 3
                // Width of one thumbnail when the screen is split into three columns
                val itemWidth = (Resources.getSystem().getDisplayMetrics().widthPixels -
                    (buttonMargin + buttonWidth) * 2) /
                    spacing
                // The height is the width times a fixed factor and is truncated. For example, 320
                // gives (320 * 1.4257426).toInt() = 456.
                val pageSize = Size(itemWidth, (itemWidth * 1.4257426f).toInt())
                val pageConfig = PageConfig(pageSize.getWidth(), pageSize.getHeight())
                // Kept on the fragment so its onDestroyView can evict this config's cache.
                splitFragment.config = pageConfig
                val binding = splitFragment.binding as MediaPanelBinding?
                if (binding != null) {
                    val pdfPageAdapter = PageAdapter(
                        context,
                        pageCore,
                        fileName,
                        pageCore.pageCount,
                        pageConfig,
                        SetToolbarStateLambda(binding)
                    )
                    splitFragment.adapter = pdfPageAdapter
                    val recyclerView = binding.listsData
                    recyclerView.setAdapter(pdfPageAdapter)
                    // The drag callback gets the adapter's own pages list, and the helper is also
                    // stored on the adapter.
                    val touchHelper = ItemTouchHelper(PageDragCallback(recyclerView, pdfPageAdapter.pages))
                    pdfPageAdapter.touchHelper = touchHelper
                    touchHelper.attachToRecyclerView(recyclerView)
                    recyclerView.post(ViewAction(4, splitFragment, recyclerView))
                }
            }
            (splitFragment.binding as MediaPanelBinding?)?.editorToolPanel2?.visibility = View.GONE
        }

        @JvmStatic
        fun showProgressDialog(activity: MyPDFSplitActivity) {
            activity.loadingDialog?.let { dialog ->
                val context = dialog.getContext()
                val statusText = context?.getString(R.string.pdf_password_wrong)
                dialog.setStatusText(statusText)
                return
            }
            val listener = SplitPasswordDialogListener(activity)
            val title = activity.getString(R.string.pdf_password_title)
            val subtitle = activity.getString(R.string.pdf_password_subtitle)
            val dialog = InputDialog(
                title = title,
                subtitle = subtitle,
                secure = true,
                helperText = null,
                listener = listener
            )
            activity.loadingDialog = dialog
            dialog.show(activity.supportFragmentManager)
        }
    }
}
