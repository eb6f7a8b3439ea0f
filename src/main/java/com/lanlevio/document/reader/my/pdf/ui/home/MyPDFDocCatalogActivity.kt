/*
 * Shows the documents of one FileType in a hosted DocumentListFragment, with a native ad above the
 * list, a banner loader on the list frame and a multi-select mode with bottom panels. onCreate and
 * onNewIntent run handleIntent, which picks the type from the intent extra, sets the screen title
 * and commits a fresh fragment. The fragment reports back through onListUpdated, which hides the
 * loading indicators. Taps from the toolbar and both panels all go to onClick, which dispatches on
 * view id and only does fragment work once the fragment is attached. Each onResume shows the top
 * ad again and calls scheduleRefresh, which keeps at most one pending delayed refresh job.
 */
package com.lanlevio.document.reader.my.pdf.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.IconButtonRowBinding
import app.binding.ReaderScreenBinding
import app.binding.TextStackBinding
import app.cloud.DocumentScanner
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.PermissionChecks
import app.cloud.ShareUtils
import catalog.BannerCallback
import app.favorite.DelayedRefreshCoroutine
import app.favorite.DocListViewModel
import app.favorite.LoadDocsCoroutine
import app.coroutines.PurchaseState
import ads.AdShower
import ads.StyledNativeAdFactory
import util.ClickUtil
import app.document.open.PermissionHelper
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.AdBannerLoader
import com.lanlevio.document.reader.my.pdf.ui.InterstitialAdManager
import com.lanlevio.document.reader.my.pdf.ui.NativeAdManager
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMergeActivity
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import adresult.ShowError
import adconfig.BaseAdSource
import docmodel.DocItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import base.BaseActivity
import java.io.File

class MyPDFDocCatalogActivity : BaseActivity(), View.OnClickListener,
    DocumentListFragment.DocumentListListener {
    /**
     * Set by handleIntent to the fragment it just committed. The commit runs asynchronously, so
     * callers check the fragment's context or activity before using its adapter.
     */
    var catalogFragment: DocumentListFragment? = null
    /**
     * Created in bindClickListeners on the list frame. While it is null, scheduleRefresh loads no
     * banner and starts no refresh job.
     */
    private var catalogController: AdBannerLoader? = null
    /**
     * One-shot flag. When true, the next scheduleRefresh call clears it and returns without
     * cancelling or starting anything.
     */
    var skipRefresh = false
    /**
     * Built by the first showTopAd call and reused afterwards; only its style changes per call.
     */
    private var fileListConfig: StyledNativeAdFactory? = null
    /**
     * The pending delayed refresh. It is cancelled at the start of every scheduleRefresh call that
     * gets past the skipRefresh check.
     */
    private var refreshJob: Job? = null
    /**
     * Tracks the current panel state so setSelectionMode can ignore repeated calls with the same
     * value.
     */
    private var inSelectionMode = false

    /**
     * Built from the storage-permission helper while the activity object is constructed, before
     * onCreate runs.
     */
    val topAdLoader =
        PermissionHelper.createManageStorageLauncher(this)

    /**
     * Built from the notification-permission helper at construction time, like the field above.
     */
    val bottomAdLoader =
        PermissionHelper.createNotificationLauncher(this)

    /**
     * Starts as PDF and is set again on each handleIntent call that gets a non-null intent.
     */
    private var docType = FileType.PDF
    /**
     * Must be true for scheduleRefresh to load a banner.
     */
    var defaultSort = true
    var adShown = false
    /**
     * A single listener instance shared by every top-ad request.
     */
    private val catalogCallback = CatalogCallback()

    /**
     * A closed ad triggers a new request through showTopAd(false). Load and failure events only
     * pass through to the base listener.
     */
    private inner class CatalogCallback : EventReporter.AdListener2(2) {
        override fun onAdClosed() {
            showTopAd(false)
        }

        override fun onAdLoaded(placement: String) {
            super.onAdLoaded(placement)
        }

        override fun onAdFailed(platform: Int, error: ShowError, placement: String) {
            super.onAdFailed(platform, error, placement)
        }
    }

    // Looks up the views of the catalog layout and fails on the first missing id.
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_doc_catalog, null, false)
        // id always holds the id about to be looked up, so the throw after the block names the
        // view that was missing.
        var id = R.id.action_bar
        // Every top-level lookup leaves this labeled block on null. Only a complete set of views
        // reaches the return inside it.
        run views@{
            val bottomBar = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@views
            id = R.id.backIcon
            val menuIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@views
            id = R.id.searchIcon
            val searchIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@views
            id = R.id.closeIcon
            val closeIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@views
            id = R.id.listFrame
            val listFrame = ViewBindings.findChildViewById<MaxHeightFrameLayout>(view, id) ?: return@views
            id = R.id.fragmentFrame
            val fragmentFrame = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@views
            id = R.id.adFrame
            val adFrame = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@views
            id = R.id.emptyState
            val emptyStateView = ViewBindings.findChildViewById<View>(view, id) ?: return@views
            // The empty-state row keeps its own id counter and throws directly, naming the child
            // id that failed.
            var rowId = R.id.panelButton
            val emptyState = run row@{
                val actionButton =
                    ViewBindings.findChildViewById<MaterialButton>(emptyStateView, rowId) ?: return@row null
                rowId = R.id.panelStartIcon
                val iconView =
                    ViewBindings.findChildViewById<AppCompatImageView>(emptyStateView, rowId) ?: return@row null
                rowId = R.id.panelText
                // panelText must exist, but it is not kept in the row binding.
                ViewBindings.findChildViewById<TextView>(emptyStateView, rowId) ?: return@row null
                IconButtonRowBinding(emptyStateView as LinearLayout, actionButton, iconView)
            } ?: throw NullPointerException(
                "Missing required view with ID: " + emptyStateView.resources.getResourceName(rowId)
            )
            id = R.id.loadingState
            val loadingStateView = ViewBindings.findChildViewById<View>(view, id) ?: return@views
            var stackId = R.id.stackTitle
            val loadingState = run stack@{
                val titleText =
                    ViewBindings.findChildViewById<AppCompatTextView>(loadingStateView, stackId) ?: return@stack null
                stackId = R.id.stackSubtitle
                val subtitleText =
                    ViewBindings.findChildViewById<AppCompatTextView>(loadingStateView, stackId) ?: return@stack null
                stackId = R.id.stackDetail
                val detailText =
                    ViewBindings.findChildViewById<AppCompatTextView>(loadingStateView, stackId) ?: return@stack null
                // The constructor takes subtitle, title, detail, which differs from the lookup
                // order above.
                TextStackBinding(loadingStateView as LinearLayout, subtitleText, titleText, detailText)
            } ?: throw NullPointerException(
                "Missing required view with ID: " + loadingStateView.resources.getResourceName(stackId)
            )
            id = R.id.loadingBar
            val spinner = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@views
            id = R.id.loadingProgress
            val progress = ViewBindings.findChildViewById<LinearProgressIndicator>(view, id) ?: return@views
            id = R.id.screenTitle
            val messageText = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@views
            id = R.id.bottomDivider
            val divider = ViewBindings.findChildViewById<View>(view, id) ?: return@views
            id = R.id.contentStub
            val stub = ViewBindings.findChildViewById<ViewStub>(view, id) ?: return@views
            return ReaderScreenBinding(
                view as LinearLayout, bottomBar, menuIcon, searchIcon, closeIcon, listFrame,
                fragmentFrame, adFrame, emptyState, loadingState, spinner, progress,
                messageText, divider, stub
            )
        }
        // Reached only when a top-level lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun initAds() {
        val hasPermission = PermissionChecks.hasStoragePermission(this)
        // The storage permission is read once and passed to the loading coroutine, which runs in
        // the activity's lifecycle scope. The ad frame is then hidden for purchased users.
        lifecycleScope.launch { LoadDocsCoroutine(this@MyPDFDocCatalogActivity, hasPermission).invoke() }

        (binding as ReaderScreenBinding).adFrame.visibility =
            if (PurchaseState.isPurchased) View.GONE else View.VISIBLE
    }

    override fun bindClickListeners() {
        val screenBinding = binding as ReaderScreenBinding
        // The activity handles these taps itself, and onClick tells them apart by view id.
        screenBinding.searchIcon.setOnClickListener(this)
        screenBinding.closeIcon.setOnClickListener(this)
        // menuIcon is the view found under R.id.backIcon, so tapping it finishes the activity.
        screenBinding.menuIcon.setOnClickListener(this)

        val emptyState = screenBinding.emptyState
        emptyState.panelButton.setOnClickListener(this)
        emptyState.panelStartIcon.setOnClickListener(this)
        // The words "Select all" beside the icon take the tap as the icon does.
        emptyState.rootView.setOnClickListener { onClick(emptyState.panelStartIcon) }

        // In selection mode these texts act as buttons: title opens merge, subtitle passes the
        // checked entries to the view model, and detail shares their files.
        val loadingState = screenBinding.loadingState
        loadingState.subtitleText.setOnClickListener(this)
        loadingState.detailText.setOnClickListener(this)
        loadingState.titleText.setOnClickListener(this)

        val bannerCallback = BannerCallback(this)
        val screenBinding2 = binding as ReaderScreenBinding
        // The banner loader exists only from this point on, and scheduleRefresh depends on it.
        catalogController = AdBannerLoader(screenBinding2.listFrame, this, bannerCallback)
    }

    /**
     * Example: with skipRefresh true, one call just resets the flag and leaves any pending job
     * running. The next call cancels that job. If ads are not suppressed and defaultSort is true,
     * it then loads the banner and starts a new DelayedRefreshCoroutine with 30_000L.
     */
    fun scheduleRefresh(immediate: Boolean) {
        if (skipRefresh) {
            skipRefresh = false
            return
        }
        refreshJob?.cancel()
        // If either condition fails, the old job is cancelled and no new job replaces it.
        if (!adsSuppressed && defaultSort) {
            catalogController?.let {
                it.loadBanner(immediate)
                refreshJob = lifecycleScope.launch { DelayedRefreshCoroutine(30_000L, this@MyPDFDocCatalogActivity).invoke() }
            }
        }
    }

    /**
     * Runs on create and on every new intent. Each run commits a fresh fragment into
     * fragmentFrame, replacing the previous one.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val typeName = intent.getStringExtra("Bh9svDBj")
            // Matching against enum names is exact. A missing extra or an unknown name, including
            // one that differs from an entry only in case, gives PDF.
            docType = typeName?.let { FileType.entries.find { entry -> entry.name == it } } ?: FileType.PDF
        }
        val screenBinding = binding as ReaderScreenBinding
        // The screen title shows the raw enum name.
        screenBinding.messageText.text = docType.name
        try {
            val fragment = DocumentListFragment()
            fragment.arguments = Bundle().apply {
                putString("Y7zgFcZY", docType.name)
                putString("vvVxJVg7", 1.toString())
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentFrame, fragment)
                .commit()
            // The linear progress appears only while a scan is running. The spinner always appears
            // here until onListUpdated or updateLoading hides it.
            if (DocumentScanner.scanning) screenBinding.progress.visibility = View.VISIBLE
            screenBinding.spinner.visibility = View.VISIBLE
            // Assigned only after the transaction is queued, so a failure leaves the previous
            // fragment reference in place.
            catalogFragment = fragment
        } catch (e: Throwable) {
            e.printStackTrace()
            // Errors are logged and swallowed, which leaves the screen without a new list.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Does nothing while BaseAdSource reports ads disabled. onResume passes true as the nativeAd
     * flag, and the close callback passes false.
     */
    fun showTopAd(nativeAd: Boolean) {
        if (!BaseAdSource.isEnabled()) return
        var config = fileListConfig
        if (config == null) {
            config = StyledNativeAdFactory(this)
            fileListConfig = config
        }
        // The style follows the current docType on every call, so a type changed by a new intent
        // shows in the next request.
        config.style = docType
        val selectionMode = (binding as ReaderScreenBinding).adFrame
        // The ad goes into adFrame under the placement name filelist_top, and its events are
        // reported to catalogCallback.
        AdShower.showNative(this, selectionMode, config, "filelist_top", nativeAd, catalogCallback)
    }

    /**
     * Entering selection mode hides the action bar and shows both bottom panels; leaving reverses
     * this. closeIcon enters the mode and panelButton leaves it.
     */
    fun setSelectionMode(enabled: Boolean) {
        if (inSelectionMode == enabled) return
        inSelectionMode = enabled
        val screenBinding = binding as ReaderScreenBinding
        screenBinding.bottomBar.visibility = if (enabled) View.GONE else View.VISIBLE

        val emptyState = screenBinding.emptyState
        emptyState.rootView.visibility = if (enabled) View.VISIBLE else View.GONE

        val loadingState = screenBinding.loadingState
        loadingState.rootView.visibility = if (enabled) View.VISIBLE else View.GONE

        if (enabled) {
            // Each entry resets the select-all icon, so the first tap on it selects everything.
            emptyState.panelStartIcon.isSelected = false
            // The title text, which opens merge, is offered only for PDF lists.
            loadingState.titleText.visibility = if (docType == FileType.PDF) View.VISIBLE else View.GONE
        }

        // Skipped while the fragment is not attached; the panels still change.
        catalogFragment?.takeIf { it.context != null }?.adapter?.setSelectionMode(enabled)
    }

    /**
     * Fragment callback for when its list is ready. It hides both loading indicators.
     */
    override fun onListUpdated() {
        val screenBinding = binding as ReaderScreenBinding
        screenBinding.spinner.visibility = View.GONE
        screenBinding.progress.visibility = View.GONE
    }

    override fun onClick(view: View?) {
        // Fast repeated taps and taps during finishing are dropped, including those forwarded from
        // the empty-state row.
        if (ClickUtil.isFastClick() || isFinishing) return

        when (view?.id) {
            R.id.backIcon -> finish()

            R.id.searchIcon -> {
                startActivity(Intent(this, MyPDFDocSearchActivity::class.java).apply {
                    putExtra("key_show_keyboard", false)
                })
            }

            R.id.closeIcon -> setSelectionMode(true)

            R.id.panelButton -> setSelectionMode(false)

            R.id.panelStartIcon -> {
                val screenBinding = binding as ReaderScreenBinding
                val selectAllIcon = screenBinding.emptyState.panelStartIcon
                // Example: if the icon is not selected, every item becomes selected and the icon
                // turns selected. A second tap clears all items.
                val newSelection = !selectAllIcon.isSelected
                catalogFragment?.takeIf { it.context != null }?.adapter?.let { adapter ->
                    for (item in adapter.items) {
                        (item as DocItem).selected = newSelection
                    }
                    adapter.notifyDataSetChanged()
                }
                // The icon flips even when the fragment is not attached and no items changed.
                selectAllIcon.isSelected = newSelection
            }

            R.id.stackSubtitle -> {
                // For this action and the two below, a null checked list does nothing, while an
                // empty one is still passed on.
                catalogFragment?.takeIf { it.context != null }?.let { fragment ->
                    fragment.adapter?.checkedItems
                        ?.map { (it as DocItem).docEntity }
                        ?.let { (fragment.viewModel as DocListViewModel).refreshEntities(it) }
                }
            }

            R.id.stackDetail -> {
                catalogFragment?.let { fragment ->
                    val context = fragment.context ?: return
                    fragment.adapter?.checkedItems
                        ?.map { File((it as DocItem).docEntity.path) }
                        ?.let { ShareUtils.shareFiles(context, it) }
                }
            }

            R.id.stackTitle -> {
                catalogFragment?.let { fragment ->
                    val activity = fragment.activity ?: return
                    // The checked entries become an array of entity ids, passed to the merge
                    // screen with home as its origin.
                    fragment.adapter?.checkedItems
                        ?.map { (it as DocItem).docEntity.id }
                        ?.toLongArray()
                        ?.let {
                            activity.startActivity(
                                Intent(activity, MyPDFMergeActivity::class.java)
                                    .putExtra("key_ids", it)
                                    .putExtra("key_from", "home")
                            )
                        }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The ad calls run first, with fixed unit id strings; handleIntent then sets the type and
        // the fragment.
        super.onCreate(savedInstanceState)
        NativeAdManager
            .getInstance()
            .loadNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID")
        InterstitialAdManager
            .getInstance()
            .showInterstitialAd(this)
        InterstitialAdManager
            .getInstance()
            .loadInterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID")
        handleIntent(intent)
    }

    /**
     * Each new intent runs handleIntent again, so the list is rebuilt and the type may change.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Every resume requests the top ad again and schedules a refresh, unless skipRefresh was set.
     */
    override fun onResume() {
        super.onResume()
        showTopAd(true)
        scheduleRefresh(true)
    }

    companion object {
        const val defaultIndex = 0

        /**
         * Stores the type name under the same extra key that handleIntent reads.
         */
        fun start(context: Context, type: FileType) {
            val intent = Intent(context, MyPDFDocCatalogActivity::class.java).apply {
                putExtra("Bh9svDBj", type.name)
            }
            context.startActivity(intent)
        }

        /**
         * Asks the fragment to reload with 1 and hides the spinner. The linear progress stays
         * visible only when stopLoading is false, so updateLoading(a, false) leaves it showing. A
         * null fragment skips only the reload.
         */
        fun updateLoading(activity: MyPDFDocCatalogActivity, stopLoading: Boolean) {
            activity.catalogFragment?.loadDocuments(1)
            (activity.binding as ReaderScreenBinding).apply {
                spinner.visibility = View.GONE
                progress.visibility = if (stopLoading) View.GONE else View.VISIBLE
            }
        }
    }
}
