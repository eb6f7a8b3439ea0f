/*
 * A non-cancelable dialog that shows transfer progress, either for uploading one file path or for
 * downloading a list of cloud entities, configured through the arguments that newInstance builds.
 * onCreate obtains the ImportViewModel; setupViews then starts the transfer through it and
 * subscribes to its LiveData. filePath updates reach StateObserver, which feeds updateProgress,
 * and loading turning true dismisses the dialog. When recreated from saved state, the dialog
 * dismisses itself instead.
 */
package app.ui.files

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import app.binding.LoadingAnimationBinding
import app.importer.ImportViewModel
import cloud.CloudEntity
import app.dialog.BaseBindingDialogFragment
import app.ui.callbacks.ReaderRouteObserver
import app.ui.callbacks.SubscriptionRouteObserver
import app.ui.callbacks.ConvertRouteObserver
import app.ui.callbacks.SubscriptionReaderRouteObserver

class UploadProgressDialog : BaseBindingDialogFragment<LoadingAnimationBinding>() {
    /**
     * Assigned in onCreate, which runs before setupViews; if it were null, every ?. call in
     * setupViews would be skipped.
     */
    private var viewModel: ImportViewModel? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LoadingAnimationBinding {
        // Inflated without a parent, so container and attachToRoot are ignored.
        val view = inflater.inflate(R.layout.loading_animation, null, false)
        return LoadingAnimationBinding.bind(view)
    }

    override fun setupViews(view: View) {
        // isUploadTag picks the animation and label. labelTwo is hidden for uploads and shown for
        // downloads, but the entity count below can hide it again.
        arguments?.let { args ->
            if (args.getBoolean("isUploadTag")) {
                getBinding()?.animation?.setAnimation(R.raw.cloud_upload)
                getBinding()?.labelOne?.text = context?.resources?.getText(R.string.uploading)
                getBinding()?.labelTwo?.visibility = View.GONE
            } else {
                getBinding()?.animation?.setAnimation(R.raw.cloud_download)
                getBinding()?.labelOne?.text = context?.resources?.getText(R.string.downloading)
                getBinding()?.labelTwo?.visibility = View.VISIBLE
            }
        }

        // An upload path starts loadFile only while the fragment has a context.
        arguments?.getString("UPLOAD_FILE_PATH")?.let { path ->
            if (context != null) {
                viewModel?.loadFile(path)
            }
        }

        (arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("DOWNLOAD_ENTITY", ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("DOWNLOAD_ENTITY") as? ArrayList<*>
            }
        })?.let { entities ->
            getBinding()?.labelTwo?.visibility =
                if (entities.size > 1) View.VISIBLE else View.GONE
            @Suppress("UNCHECKED_CAST")
            viewModel?.importFiles(entities as ArrayList<CloudEntity>)
        }

        // StateObserver gets filePath updates. For status 6 it shows a network-error toast;
        // otherwise it observes the transfer's progress and forwards it to updateProgress.
        viewModel?.filePath?.observe(this, ReaderRouteObserver(2, StateObserver(this)))
        // loading turns true when the transfer is over: the dialog closes.
        viewModel?.loading?.observe(this, SubscriptionRouteObserver(1) { done ->
            if (done == true) dismissAllowingStateLoss()
        })
        viewModel?.pendingFile?.observe(this, ConvertRouteObserver(1) { state ->
        })
        viewModel?.counter?.observe(this, SubscriptionReaderRouteObserver(1) { count ->

        })
    }

    fun updateProgress(progress: Int) {
        // Updates are skipped while the fragment is being removed, for example after the dismiss
        // that loading triggers.
        if (!isRemoving) {
            getBinding()?.let { binding ->
                binding.labelThree.text = "$progress%"
                binding.progress.progress = progress
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state means the fragment is being recreated, and in that case it
        // dismisses right away.
        savedInstanceState?.let { dismiss() }
        // Scoped to this fragment, so each dialog instance gets its own ImportViewModel.
        viewModel = ViewModelProvider(this)[ImportViewModel::class.java]
        viewModel?.messageRes?.observe(this) { resId ->
            resId?.let { ToastUtils.showShort(getString(it)) }
        }
        // Back presses and outside taps cannot close it; it closes only through the dismiss calls
        // in code.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to the display's full width and height in pixels once the dialog window
        // exists in onStart.
        dialog?.window?.let { window ->
            val display = window.windowManager.defaultDisplay
            window.attributes = window.attributes.apply {
                width = display.width
                height = display.height
            }
        }
    }

    companion object Factory {
        const val DEFAULT_VALUE = 0

        /**
         * All three arguments are always put, possibly as null; setupViews treats a null path or
         * list as absent.
         */
        fun newInstance(isUpload: Boolean, entities: ArrayList<*>?, filePath: String?): UploadProgressDialog {
            val bundle = Bundle()
            bundle.putBoolean("isUploadTag", isUpload)
            bundle.putSerializable("DOWNLOAD_ENTITY", entities)
            bundle.putString("UPLOAD_FILE_PATH", filePath)
            val dialog = UploadProgressDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
