/*
 * Hosts a document reader screen: it opens the file in the launching intent's data with a
 * ReaderControl, shows the title and a banner, and reports usage events. ReaderLauncher starts it
 * with the source file type name, an opened-externally flag and the source data. The
 * DocsReaderPresenter in controller links the steps: setupViews gives it the overlay frame and
 * later the control, and onPause reads the control's state. finish cancels the control's render
 * task, and onDestroy releases it. Leaving always passes through finish, which closes the activity
 * only from an interstitial ad callback.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import app.reader.actions.DocsReaderPresenter
import app.reader.actions.GiftVipClickHandler
import app.reader.actions.PremiumGateClick
import app.reader.actions.ReaderBannerHost
import ads.InterstitialAdManager2
import app.ui.actions.AnalyticsFlags
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.Observer
import app.document.open.ClickUtils
import com.lanlevio.document.reader.my.pdf.ui.InterstitialAdManager
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout
import app.binding.DocumentViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import office.ReaderControl
import java.io.File
import app.coroutines.PurchaseState
import app.cloud.DocumentScanner
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.ShareUtils
import viewer.PdfViewerViewModel
import com.lanlevio.document.reader.my.pdf.R

class MyPDFDocsReaderActivity : ReaderBannerHost<PdfViewerViewModel, ViewBinding>(), View.OnClickListener {

    /**
     * Holds the container and the current ReaderControl. Its document is null until the file is
     * ready, and null again after onDestroy.
     */
    val controller = DocsReaderPresenter(this)

    /**
     * Set in onResume and read in onPause, so each visible stretch is timed on its own.
     */
    var startTime: Long = 0L
    @JvmField
    var openedExternally = false
    @JvmField
    var fileUri: Uri? = null
    /**
     * Read from the intent in setupViews. The default of 0 means onPause saves no record.
     */
    var docId: Long = 0L
    @JvmField
    var pageNumber: Int = 0

    companion object {
        const val UNSET_VALUE = 0
        const val DEFAULT_VALUE = 0
    }

    object ReaderLauncher {
        /**
         * The data is copied with its MIME type only when the source intent carries data, and
         * "from" only when it is present. The extras written here are read back in setupViews and
         * by sourceType.
         */
        @JvmStatic
        fun launch(
            context: FragmentActivity,
            sourceType: FileType,
            openedExternally: Boolean,
            sourceIntent: Intent?
        ) {
            val intent = Intent(context, MyPDFDocsReaderActivity::class.java)
                .putExtra("PsjRqKrE", sourceType.name)
                .putExtra("4ZpKLvaE", openedExternally)

            if (sourceIntent != null) {
                val data = sourceIntent.data
                if (data != null) {
                    intent.setDataAndType(data, sourceIntent.type)
                }
                val from = sourceIntent.getStringExtra("from")
                if (from != null) {
                    intent.putExtra("from", from)
                }
            }

            context.startActivity(intent)
        }
    }

    /**
     * Views are looked up in the same order-tracking way as the list screen, so the exception
     * names the first missing one. topBar and mainLayout are only checked for presence.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_docs_reader, null, false)
        var missingId = R.id.backIcon
        val backIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.backIcon)
        if (backIcon != null) {
            missingId = R.id.shareIcon
            val shareIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.shareIcon)
            if (shareIcon != null) {
                missingId = R.id.menuIcon
                val menuIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.menuIcon)
                if (menuIcon != null) {
                    missingId = R.id.favoriteIcon
                    val favoriteIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.favoriteIcon)
                    if (favoriteIcon != null) {
                        missingId = R.id.topBar
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.topBar) != null) {
                            missingId = R.id.contentFrame
                            val contentFrame = ViewBindings.findChildViewById<MaxHeightFrameLayout>(view, R.id.contentFrame)
                            if (contentFrame != null) {
                                missingId = R.id.mainLayout
                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.mainLayout) != null) {
                                    missingId = R.id.loadingBar
                                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loadingBar)
                                    if (progressBar != null) {
                                        missingId = R.id.overlayFrame
                                        val overlayFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.overlayFrame)
                                        if (overlayFrame != null) {
                                            missingId = R.id.docTitleText
                                            val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.docTitleText)
                                            if (titleText != null) {
                                                missingId = R.id.pageCountText
                                                val pageCountText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.pageCountText)
                                                if (pageCountText != null) {
                                                    missingId = R.id.bottomDivider
                                                    val dividerView = ViewBindings.findChildViewById<View>(view, R.id.bottomDivider)
                                                    if (dividerView != null) {
                                                        return DocumentViewBinding(
                                                            view as ConstraintLayout,
                                                            backIcon,
                                                            shareIcon,
                                                            menuIcon,
                                                            favoriteIcon,
                                                            contentFrame,
                                                            progressBar,
                                                            overlayFrame,
                                                            titleText,
                                                            pageCountText,
                                                            dividerView
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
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

    override fun setupViews() {
        // A missing intent or extra gives false and 0.
        openedExternally = intent?.getBooleanExtra("4ZpKLvaE", false) ?: false
        docId = intent?.getLongExtra("NPbHZk4M", 0L) ?: 0L

        val docBinding = binding as DocumentViewBinding
        val overlayFrame = docBinding.overlayFrame
        // The presenter gets the overlay frame before any control is built in the posted block
        // below.
        controller.container = overlayFrame

        // Once the frame is laid out, the engine control is made for the file handed in and opens
        // it; a content URI is copied to the cache first, as the engine reads files by path.
        overlayFrame.post {
            // Without a data URI nothing is opened and fileUri stays null, so sharing then falls
            // back to the intent's data.
            val data = intent?.data ?: return@post
            fileUri = data
            lifecycleScope.launch {
                // A copy that fails is opened as it stands, so the engine tells that it cannot be read.
                val file = withContext(Dispatchers.IO) {
                    if (data.scheme == "content") {
                        // Example: a content URI whose last segment is "a/b.pdf" is copied to
                        // b.pdf in cacheDir. A URI with no last segment is copied to a file named
                        // "document".
                        File(cacheDir, data.lastPathSegment?.substringAfterLast('/') ?: "document").also { copy ->
                            runCatching { contentResolver.openInputStream(data)?.use { input -> copy.outputStream().use { input.copyTo(it) } } }
                        }
                    } else {
                        File(data.path ?: "")
                    }
                }
                // The control is stored on the presenter before openFile, so finish and onDestroy
                // can reach it even while the file is still loading.
                val control = ReaderControl(controller)
                controller.document = control
                control.openFile(file)
            }
        }

        docBinding.backIcon.setOnClickListener(this)
        docBinding.shareIcon.setOnClickListener(this)

        ClickUtils.setDebouncedClickListener(docBinding.favoriteIcon, PremiumGateClick(this))
        ClickUtils.setDebouncedClickListener(docBinding.menuIcon, GiftVipClickHandler(this))

        // Premium users never see the gift icon, and the pulse is queued only for other users.
        // Posting waits for layout, so pulseView gets the icon's real size for its pivot.
        docBinding.menuIcon.visibility = if (PurchaseState.isPremium) View.GONE else View.VISIBLE

        if (!PurchaseState.isPremium) {
            // The gift button pulses for users without premium.
            docBinding.menuIcon.post { pulseView(docBinding.menuIcon) }
        }
    }

    /**
     * The base class places its banner using these views: the divider is the placeholder, and the
     * content frame holds the banner.
     */
    override fun getBannerPlaceholder(): View {
        return (binding as DocumentViewBinding).dividerView
    }

    override fun getBannerContainer(): MaxHeightFrameLayout {
        return (binding as DocumentViewBinding).contentFrame
    }

    /**
     * Besides the base observers, this starts loading the document on IO in the view model's scope
     * and ties two live data streams to pageCountText.
     */
    override fun observeErrorMessages() {
        super.observeErrorMessages()

        val pdfViewModel = viewModel as PdfViewerViewModel
        pdfViewModel.viewModelScope.launch(Dispatchers.IO) {
            pdfViewModel.loadDocument()
        }

        val visibleLiveData = (viewModel as PdfViewerViewModel).visibleLiveData
        visibleLiveData.observe(
            this, Observer<Boolean?> { isVisible: Boolean? ->
                if (isVisible != null) {
                    val docBinding = binding as DocumentViewBinding
                    docBinding.pageCountText.visibility =
                        if (isVisible) View.VISIBLE else View.GONE

                    // The loaded flag lives in the view model, so the pulse is not repeated after
                    // a recreation that keeps the same view model.
                    if (isVisible && !(viewModel as PdfViewerViewModel).loaded) {
                        val docBinding2 = binding as DocumentViewBinding
                        // The label pulses once, when it is first shown.
                        docBinding2.menuIcon.post {
                            (viewModel as PdfViewerViewModel).loaded = true
                            pulseView(docBinding2.pageCountText)
                        }
                    }
                }
            }
        )

        val titleLiveData = (viewModel as PdfViewerViewModel).titleLiveData
        titleLiveData.observe(
            this, Observer<String?> { title: String? ->
                if (title != null) {
                    (binding as DocumentViewBinding).pageCountText.text = title
                }
            }
        )
    }

    /**
     * Falls back to "OTHER" when the extra is missing. onPause turns this name back into a
     * FileType and skips the save if no type matches.
     */
    val sourceType: String
        get() = intent.getStringExtra("PsjRqKrE") ?: "OTHER"

    /**
     * Centering the pivot makes the view grow and shrink around its middle. The three 500 ms steps
     * run one after another, 1.5 s in all.
     */
    fun pulseView(view: View) {
        view.pivotX = view.width / 2f
        view.pivotY = view.height / 2f

        view.animate()
            .scaleX(1.15f)
            .scaleY(1.15f)
            .setDuration(500L)
            .withEndAction {
                // Shrinks to 90 % over 500 ms, then settles at full size.
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(500L).withEndAction {
                    view.animate().scaleX(1f).scaleY(1f).setDuration(500L).start()
                }.start()
            }
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An interstitial is shown at once, and a new one is then requested from the same manager
        // for a later showing.
        InterstitialAdManager.getInstance().showInterstitialAd(this)
        InterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000000")
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Example: 90,000 ms on screen is reported as whichever range formatDurationRange picks
        // for 90,000 from longBucketLimits.
        val stayTime = System.currentTimeMillis() - startTime
        EventReporter.reportEvent(
            "reader_page_stay_time",
            EventReporter.formatDurationRange(stayTime, EventReporter.longBucketLimits)
        )

        // The record is saved with docId, pageNumber and the file type, but only when docId is set
        // and the control's state is not 1. A null control passes this check, because its state
        // reads as null.
        if (docId != 0L) {
            val document = controller.document
            val isImagePdf = document?.state?.toInt() == 1

            if (!isImagePdf) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // FileType.valueOf throws for an unknown name, and runCatching turns that into
                    // null, so nothing is saved.
                    val type = runCatching { FileType.valueOf(sourceType) }.getOrNull()
                    if (type != null) DocumentScanner.upsertEntity(docId, pageNumber, type)
                }
            }
        }
    }

    override fun onDestroy() {
        // The control is released and cleared before super.onDestroy. Cancelling the running
        // animations also keeps their end actions from starting further steps on this activity's
        // views.
        val oldManager = controller
        val document = oldManager.document
        if (document != null) {
            document.release()
            oldManager.document = null
        }

        (binding as DocumentViewBinding).menuIcon.animate().cancel()
        (binding as DocumentViewBinding).pageCountText.animate().cancel()

        // trackingDone is set before the sync starts. GlobalScope is not tied to this activity, so
        // the sync keeps running after the activity and its lifecycle scope are gone.
        if (AnalyticsFlags.trackingOnce) {
            AnalyticsFlags.trackingDone = true
            GlobalScope.launch(Dispatchers.IO) {
                AnalyticsFlags.syncTracking()
            }
        }

        super.onDestroy()
    }

    override fun onBackPressed() {
        // super.onBackPressed goes through the overridden finish, so the ad step runs here too.
        // The close event is reported afterwards.
        super.onBackPressed()
        EventReporter.reportEvent("close_file_type", sourceType)
    }

    /**
     * The render task is cancelled and the banner removed at once. The activity itself closes only
     * when showInterstitialSimple runs the callback passed for these three placement names.
     */
    override fun finish() {
        val oldManager = controller
        val document = oldManager.document
        if (document != null) {
            document.renderTask?.cancel()
        }

        removeBanner()

        InterstitialAdManager2.showInterstitialSimple(
            this,
            "close_file_1",
            "close_file_2",
            "close_file"
        ) {
            super.finish()
        }
    }

    /**
     * Back reports the close event before finishing. Share uses fileUri, or else the intent's
     * data, and reports the share event only when shareUri returns true.
     */
    override fun onClick(v: View?) {
        val docBinding = binding as DocumentViewBinding
        if (v === docBinding.backIcon) {
            EventReporter.reportEvent("close_file_type", sourceType)
            finish()
        } else if (v === docBinding.shareIcon) {
            val uri = fileUri ?: intent?.data
            if (ShareUtils.shareUri(this, uri)) {
                EventReporter.reportEvent("use_share_file", sourceType)
            }
        }
    }
}
