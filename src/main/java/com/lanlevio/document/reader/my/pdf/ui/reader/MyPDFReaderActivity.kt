/*
 * Opens the PDF named by the launching intent's data URI, shows it in a gesture-driven page view,
 * and lets the user annotate it, undo or redo those edits and save them back to the file. Most
 * state lives in PdfViewModel: this activity reads and writes its LiveData, stacks and caches, and
 * the companion's setupReaderViews builds the reader view, registers the overlay layers and wires
 * every observer. onPostSetup starts opening the document and loadPdfData on IO, and
 * setupReaderViews attaches a page adapter only if pageCore is already set by then. The top-bar
 * hide and show animators are built on first use and restarted afterwards. onDestroy releases page
 * views, cached bitmaps, pending render tasks and pageCore.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import ads.InterstitialAdManager2
import app.annotation.AnnotationStyle
import app.annotation.AnnotationWriter
import app.annotation.AnnotationColors
import app.annotation.PageAnnotationInfo
import annotation.RenderManager
import app.coroutines.PurchaseState
import brush.BrushListener
import brush.BrushStroke
import brush.ReaderTouchListener
import callbacks.DialogActionListener
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.InterstitialAdManager
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import app.cloud.FileType
import app.document.open.DialogCallback
import app.reader.actions.OpenDocumentAction
import app.reader.actions.TransitionListener
import com.tencent.mmkv.MMKV
import app.ui.actions.AnalyticsFlags
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.EditorScreenBinding
import app.dialog.ActionClickListener
import app.dialog.InputDialog
import app.dialog.MessageDialog
import edit.PdfEditHandler
import edit.ToolbarHandle
import ext.setThrottledClickListener
import handler.WeakHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.annotation2.AnnotationHolder
import app.annotation2.AnnotationListener
import app.annotation2.AnnotationPaint
import layer.PageDragHandler
import layer.PageTouchHandler
import overlay.ViewerRegistry
import app.reader.actions.AnnotationClickHandler
import app.reader.actions.DocsToolbarStateUpdater
import app.reader.actions.EditModeAction
import app.reader.actions.OnBackClickHandler
import app.reader.actions.OnEditButtonClick
import app.reader.actions.OnToggleClick
import app.reader.actions.PageHighlightHandler
import app.reader.actions.ReaderActionRunnable
import app.reader.actions.ReaderBannerHost
import app.reader.actions.ReaderGestureListener
import app.reader.actions.ReaderMode
import app.reader.actions.ReaderToggleHandler
import app.reader.actions.ReaderToolbarStateUpdater
import app.reader.actions.RefreshPagesAction
import app.reader.actions.SetSaveBarVisibleLambda
import app.reader.actions.TextUpdater
import app.reader.actions.ToolbarModeSwitcher
import app.reader.actions.DayNightToggleAction
import app.reader.actions.ToolbarVisibilityUpdater
import app.reader.actions.VipCheckAction
import app.reader.actions.VisibilityToggle
import app.cloud.MmkvHolder as StorageInitializer
import thumbnail.PageThumbnailAdapter
import app.annotation.AnnotationTool
import app.ui.actions.SuccessForwarder
import app.cloud.ShareUtils
import app.cloud.DocumentScanner
import app.cloud.EventReporter
import app.cloud.MmkvHolder as MmkvUtils
import viewer.PageAdapter
import app.render.PageCore
import app.render.PageView
import app.render.ReaderGestureBase
import app.pdf.viewer.PdfViewModel
import viewmodel.SaveErrorHandler
import viewmodel.deleteAnnotation
import viewmodel.discardEdits
import viewmodel.loadPdfData
import viewmodel.popAnnotation
import viewmodel.pushAnnotation
import viewmodel.saveEditsToFile
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Besides hosting the banner, the activity is the callback target for the thumbnail list, its own
 * WeakHandler, the edit handle bar, the toolbar, finished brush strokes and annotation events, so
 * most of its public methods are entered from those components rather than called here.
 */
class MyPDFReaderActivity : ReaderBannerHost<PdfViewModel, EditorScreenBinding>(), PageThumbnailAdapter.Listener, WeakHandler.Callback,
    PdfEditHandler, ToolbarHandle, BrushListener, AnnotationListener {

    /**
     * Assigned only in setupReaderViews; any member that touches it earlier throws, which is why
     * onDestroy checks isInitialized first.
     */
    lateinit var readerView: ReaderGestureListener

    /**
     * The share button does nothing while this is null, and onSave passes orEmpty() of it to the
     * file existence check.
     */
    var filePath: String? = null
    /**
     * Becomes true when the hide animation of the top bar ends.
     */
    val hidden: AtomicBoolean = AtomicBoolean(false)
    /**
     * Messages posted through this handler are delivered to handleMessage below.
     */
    val handler = WeakHandler(this)
    /**
     * Built on the first showTopBar call and restarted on later calls, so its offsets use the bar
     * heights measured at that first call.
     */
    var showAnimator: AnimatorSet? = null
    var hideAnimator: AnimatorSet? = null
    /**
     * Written to the document record in onPause, and only when docId is positive.
     */
    var lastPage = 0
    var pendingFlag = false
    /**
     * Page index taken from the intent; setupReaderViews clamps it to at least 0, so -3 opens page
     * 0.
     */
    var initialPage = 0
    var thumbnailAdapter: PageThumbnailAdapter? = null
    /**
     * Released on an IO coroutine in onDestroy; while it is null, brush strokes write no ink
     * annotation and no page adapter is attached.
     */
    var pageCore: PageCore? = null
    var docEntity: DocEntity? = null
    var inputDialog: InputDialog? = null
    /**
     * Built on first use; shows the message of a failed save that arrives through pageCountData.
     */
    val toastUtils: ToastUtils by lazy {
        ToastUtils()
            .setGravity(49, 0, SizeUtils.dp2px(76f))
            .setBgResource(R.drawable.navigation_bar_item_icon_view)
            .setTextColor(ContextCompat.getColor(App.instance, R.color.white))
    }
    /**
     * Binds the paint to readerView on first access, so it must not be read before
     * setupReaderViews assigns readerView; that method assigns readerView before adding this
     * layer.
     */
    val annotationPaint: AnnotationPaint by lazy {
        AnnotationPaint().apply { view = readerView }
    }
    var fileUri: Uri? = null
    var fromRecent = false
    /**
     * 0 means no database record: onPause then skips the upsert.
     */
    var docId = 0L
    var sourceTag = ""
    var fileSize = 0
    /**
     * Set in onResume and subtracted in onPause to measure how long the reader was visible.
     */
    var resumeTime = 0L
    /**
     * Captured from the top frame in setupViews; when the bar finishes hiding, the reader's scroll
     * offset is moved up by this amount.
     */
    var topPadding = 0
    var appContext: Context? = null
    /** Position of the pen colour in PdfEditHandleBar.iconSizeIds. */
    var highlightColor = 0

    override fun getSelectedIndex(): Int = highlightColor

    /** After a page change: the erase/layer controls follow the pages on screen. */
    fun refreshPageState() {
        refreshAnnotationSelection()
    }

    /** Entering edit mode: the erase/layer controls follow the pages on screen. */
    fun refreshEditState() {
        refreshAnnotationSelection()
    }

    /** The document is shown: editing may start. */
    fun onDocumentReady() {
        (viewModel as PdfViewModel).editEnabledData.value = true
    }

    /** Before a tool change: no stroke pending and no text selected. */
    fun resetEditingState() {
        // Clears the pending-stroke flag, then drops the text selection on every page currently
        // displayed.
        pendingFlag = false
        readerView.displayPages.forEach { it.clearSelection() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdManager.getInstance().showInterstitialAd(this)
        InterstitialAdManager.getInstance().loadInterstitialAd(this, "YOUR_AD_UNIT_ID")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun attachBaseContext(newBase: Context) {
        // Stored before super so the raw base context is kept as passed in.
        this.appContext = newBase
        super.attachBaseContext(newBase)
    }

    override fun createBinding(): EditorScreenBinding {
        return EditorScreenBinding.inflate(this.layoutInflater)
    }

    override fun onPostSetup() {
        // Without an intent there is nothing to open, so the error dialog is shown and setup
        // stops.
        val intent = intent ?: run {
            MessageDialog(getString(R.string.open_error_title), getString(R.string.open_error_message), DialogCallback(this, null)).show(supportFragmentManager)
            return
        }
        // The boolean is read under the same key that start() writes its abTest flag to.
        fromRecent = intent.getBooleanExtra("4ZpKLvaE", false)
        docId = intent.getLongExtra("NPbHZk4M", 0L)
        sourceTag = intent.getStringExtra("hqpU5vRp") ?: ""
        // The record loads asynchronously, so docEntity stays null until the query completes.
        lifecycleScope.launch {
            docEntity = DocumentDatabase.getInstance().getDocDao().getDocument(docId)
        }

        // Only an intent carrying a data URI opens a document; every other intent falls through to
        // the error dialog at the end.
        intent.data?.let {
            val page = intent.getIntExtra("fcjv7QPM", 0)
            intent.getStringExtra("rcLjN2kH")
            fileUri = it
            initialPage = page
            // The loading bar is shown before the two IO jobs start.
            binding.loadingBar.visibility = View.VISIBLE
            // Opening the document and loadPdfData run as separate IO jobs, one tied to the
            // activity lifecycle and one to the view model, so neither waits for the other.
            lifecycleScope.launch(Dispatchers.IO) {
                OpenDocumentAction(it, this@MyPDFReaderActivity).run()
            }
            val pdfViewModel = viewModel as PdfViewModel
            pdfViewModel.viewModelScope.launch(Dispatchers.IO) {
                loadPdfData(pdfViewModel)
            }
            // Returns so the error dialog below is shown only when there is no data URI.
            return
        }
        MessageDialog(getString(R.string.open_error_title), getString(R.string.open_error_message), DialogCallback(this, null)).show(supportFragmentManager)
    }

    override fun setupViews() {
        // Masks the night bits of uiMode, so only an explicit night setting counts.
        val isNightMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val key = "key_pdf_render_mode"
        // the saved render mode wins over the system night mode
        val hasRenderMode = if (!TextUtils.isEmpty(key)) {
            try {
                // Double-checked initialisation: MmkvUtils and StorageInitializer are the same
                // MmkvHolder imported under two names, so the lock and the null checks guard one
                // shared instance.
                if (MmkvUtils.mmkv == null) {
                    synchronized(StorageInitializer::class.java) {
                        if (MmkvUtils.mmkv == null) {
                            StorageInitializer.ensureInit()
                            MmkvUtils.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                MmkvUtils.mmkv?.containsKey(key) ?: false
            } catch (e: Throwable) {
                false
            }
        } else {
            false
        }
        if (!hasRenderMode) {
            (viewModel as PdfViewModel).updateRenderMode(isNightMode)
        }
        binding.apply {
            // The activity registers itself as handler for both the edit bar and the toolbar
            // before any click can reach them.
            handleBar.setPdfEditHandler(this@MyPDFReaderActivity)
            toolBar.setToolbarHandle(this@MyPDFReaderActivity)
            topPadding = this.topFrame.paddingTop
            backButton.setThrottledClickListener(OnBackClickHandler(this@MyPDFReaderActivity))
            // The add button hands the current pending annotation, possibly null, to a fresh
            // AnnotationClickHandler on each click.
            addButton.setThrottledClickListener { AnnotationClickHandler(this@MyPDFReaderActivity)((viewModel as PdfViewModel).pendingAnnotationLive.value) }
            editButton.setThrottledClickListener(OnEditButtonClick(this@MyPDFReaderActivity))
            closeButton.setThrottledClickListener { finish() }
            // Shares the current file only when filePath is set.
            shareButton.setThrottledClickListener { filePath?.let { ShareUtils.shareFiles(this@MyPDFReaderActivity, listOf(File(it))) } }
            moreButton.setThrottledClickListener(VipCheckAction(this@MyPDFReaderActivity))
        }
        window.apply {
            addFlags(Int.MIN_VALUE)
            navigationBarColor = this@MyPDFReaderActivity.resources.getColor(R.color.mtrl_high_ripple_default_alpha)
            statusBarColor = this@MyPDFReaderActivity.resources.getColor(R.color.black)
        }
        // Night mode leaves out the light status-bar flag so icons stay light on a dark bar; day
        // mode sets it.
        if (isNightMode) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // This second pass replaces the black status-bar colour set above, so the status bar ends
        // up with the same colour as the navigation bar.
        val statusColor = this@MyPDFReaderActivity.getColor(R.color.mtrl_high_ripple_default_alpha)
        this@MyPDFReaderActivity.window.apply {
            addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = statusColor
        }


        // Reads the flags just set, then only adds or removes the light navigation-bar bit,
        // leaving the rest untouched.
        var flags = window.decorView.systemUiVisibility
        if (!isNightMode) {
            flags = flags or android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            flags = flags and android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
        binding.apply {
            // Undo and redo use different listener types; the redo listener is given the action
            // code 1.
            undoButton.setThrottledClickListener(OnToggleClick(this@MyPDFReaderActivity))
            redoButton.setOnClickListener(ActionClickListener(this@MyPDFReaderActivity, 1))
        }
    }

    override fun getBannerContainer(): MaxHeightFrameLayout = binding.sheetFrame
    override fun getBannerPlaceholder(): View = binding.shadow

    /**
     * Refreshes annotations first, then does the saving work only inside the interstitial
     * callback.
     */
    override fun onSave() {
        val pdfViewModel = viewModel as PdfViewModel
        pdfViewModel.refreshAnnotation()
        InterstitialAdManager2.showInterstitialSimple(
            this, "edit_pdf_1", "edit_pdf_2", "edit_pdf"
        ) {
            // The size of the undo stack is reported as the number of edit operations being saved.
            EventReporter.reportEvent("save_edit_op_num", pdfViewModel.undoStack.size.toString())
            val viewModel = viewModel as PdfViewModel
            val filePath = filePath.orEmpty()
            kotlin.runCatching {
                // When the file is missing, pageCountData is set to null and then to the failure
                // string; the observer in setupReaderViews skips null and toasts the string.
                if (!FileUtils.isFileExists(filePath)) {
                    viewModel.pageCountData.value = null
                    viewModel.pageCountData.value = R.string.edit_save_failed
                    EventReporter.reportEvent("save_edit_op_result", "fail")
                    return@showInterstitialSimple
                }
                // saveEditsToFile writes the new file before it replaces the current one.
                val errorHandler = SaveErrorHandler(viewModel)
                // Pending edits are cleared before the save job starts, and zoomEnabledData set to
                // true reaches SetSaveBarVisibleLambda through its observer.
                viewModel.pendingEdits.clear()
                viewModel.zoomEnabledData.value = true
                // Errors thrown inside the save coroutine go to SaveErrorHandler, not to the
                // runCatching around it.
                viewModel.viewModelScope.launch(Dispatchers.IO + errorHandler) {
                    saveEditsToFile(viewModel, filePath)
                }
            }.onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
            }
        }
    }

    /**
     * Works only in annotation mode. It checks the displayed pages in order and stops at the first
     * one that has annotations; each answer is cached under "PAGE-<n>" so a page is asked only
     * once. All four erase and layer controls are selected exactly when such a page was found.
     * Example: pages 3 and 4 shown, page 3 cached false, page 4 not cached and reporting true:
     * page 4 is cached as true and the controls become selected.
     */
    fun refreshAnnotationSelection() {
        if ((viewModel as PdfViewModel).viewerMode != ReaderMode.Annot) return
        lifecycleScope.launch {
            var selectedPageView: PageView? = null
            for (pageView in readerView.displayPages) {
                val pdfViewModel = viewModel as PdfViewModel
                // A key mapped to null reads as false.
                val hasAnnotation = if (pdfViewModel.flagCache.containsKey("PAGE-" + pageView.page)) {
                    pdfViewModel.flagCache["PAGE-" + pageView.page] ?: false
                } else {
                    // The page is asked on IO, and the result is stored in the cache before the
                    // scan goes on.
                    val result = withContext(Dispatchers.IO) {
                        pageView.hasAnnotations()
                    }
                    (viewModel as PdfViewModel).flagCache["PAGE-" + pageView.page] = result
                    result
                }
                if (hasAnnotation) {
                    selectedPageView = pageView
                    break
                }
            }
            binding.handleBar.barBinding.apply {
                eraseButton.isSelected = selectedPageView != null
                eraseLabel.isSelected = selectedPageView != null
                layerButton.isSelected = selectedPageView != null
                layerLabel.isSelected = selectedPageView != null
            }
        }
    }

    /**
     * Scales around the view's centre to 115% over 500 ms, then back to 100% over another 500 ms.
     */
    fun startPulseAnimation(view: View) {
        view.pivotX = view.width / 2.0f
        view.pivotY = view.height / 2.0f
        view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(500L)
            .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(500L).start() }.start()
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    /**
     * Memory-cache bitmaps are evicted and the banner removed first; super.finish runs only from
     * the interstitial callback, so an exception before that is recorded and the activity stays
     * open.
     */
    override fun finish() {
        kotlin.runCatching {
            RenderManager.renderCache.memoryCache.lruCache?.evictAll()
            removeBanner()
            InterstitialAdManager2.showInterstitialSimple(
                this, "close_file_1", "close_file_2", "close_file"
            ) {
                super.finish()
            }
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stay time is the gap since onResume: resumed at 10_000 ms and paused at 75_000 ms gives
        // 65_000 ms, which is bucketed and sent under two event names.
        val pageStayTime = System.currentTimeMillis() - resumeTime
        val timeDuration = EventReporter.formatDurationRange(pageStayTime, EventReporter.longBucketLimits)
        EventReporter.reportEvent("reader_page_stay_time", timeDuration)
        EventReporter.reportEvent("reader_pdf_page_stay_time", timeDuration)
        // Saves the last page for the document only when it has a database id.
        if (docId > 0L) {
            lifecycleScope.launch(Dispatchers.IO) {
                DocumentScanner.upsertEntity(docId, lastPage, FileType.PDF)
            }
        }
    }

    override fun onDestroy() {
        // Pending animations on these views are cancelled so they do not run on a destroyed
        // activity.
        binding.apply {
            shareButton.animate().cancel()
            subtitleText.animate().cancel()
        }
        // The sync runs in GlobalScope because the activity's own scope ends with it.
        if (AnalyticsFlags.trackingOnce) {
            AnalyticsFlags.trackingDone = true
            GlobalScope.launch(Dispatchers.IO) {
                AnalyticsFlags.syncTracking()
            }
        }
        // Layers added by setupReaderViews live in a shared registry; clearing them lets the next
        // reader start from an empty list.
        ViewerRegistry.layers.clear()
        EventReporter.reportEvent("close_file_type", "PDF")
        if (::readerView.isInitialized) {
            readerView.apply {
                val pageViews = childViews
                // Each child page is released, then detached, and a failure on one view is caught
                // so the rest are still released.
                for (index in 0 until pageViews.size()) {
                    try {
                        val view = pageViews.valueAt(index)
                        releasePage(view)
                        detachPage(view)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                pageViews.clear()
                val cachedViews = viewCache
                // Cached views are released the same way, but without a per-view catch.
                for (index in 0 until cachedViews.size) {
                    val view = cachedViews[index]
                    releasePage(view)
                    detachPage(view)
                }
                cachedViews.clear()
            }
        }
        val renderCache = RenderManager.renderCache
        renderCache.memoryCache.lruCache?.evictAll()
        try {
            // Cancels every pending render task and allows an interrupt; an exception while
            // iterating is only printed.
            for (entry in renderCache.pendingTasks.entries) {
                entry.value.cancel(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A new IO scope is used because lifecycleScope is cancelled as the activity is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            pageCore?.release()
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        window.setBackgroundDrawableResource(R.drawable.navigation_bar_item_icon_container)
    }

    // what 1 selects the page given in obj, what 2 hides the bars
    override fun handleMessage(message: Message?) {
        when (message?.what) {
            1 -> {
                // obj must be an Int page index.
                val index = message.obj as Int
                thumbnailAdapter?.apply {
                    // The selection moves only for an in-range index that differs from the current
                    // one: with 10 pages, selected 2 and index 5, items 2 and 5 are redrawn and 5
                    // becomes selected. The list still scrolls even when the index is out of
                    // range.
                    if (index in 0 until pageCount && selectedIndex != index) {
                        notifyItemChanged(selectedIndex)
                        notifyItemChanged(index)
                        selectedIndex = index
                    }
                }
                binding.pageList.scrollToPosition(index)
            }
            2 -> hideTopBar()
            else -> {}
        }
    }

    /**
     * Does nothing outside the main reader mode. The first call builds the animator: the toolbar
     * container slides up by its own height while the top bar and content frame slide down by the
     * top bar's height, over 300 ms with deceleration.
     */
    fun hideTopBar() {
        if ((viewModel as PdfViewModel).viewerMode != ReaderMode.Main) return
        binding.apply {
            hideAnimator?.start() ?: run {
                val translateX = PropertyValuesHolder.ofFloat("translationY", 0f, -toolbarContainer.height.toFloat())
                val mpdigingTX = PropertyValuesHolder.ofFloat("translationY", 0f, topBar.height.toFloat())
                hideAnimator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofPropertyValuesHolder(toolbarContainer, translateX).apply {
                            // Each frame requests a layout so the reader follows the moving
                            // toolbar.
                            addUpdateListener { readerView.requestLayout() }
                        },
                        ObjectAnimator.ofPropertyValuesHolder(topBar, mpdigingTX),
                        ObjectAnimator.ofPropertyValuesHolder(contentFrame, mpdigingTX)
                    )
                    duration = 300L
                    interpolator = DecelerateInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        // At the end the bar counts as hidden, the reader's offset moves up by
                        // topPadding, the top bar is removed from layout and annotations are
                        // marked dirty.
                        override fun onAnimationEnd(animation: Animator) {
                            hidden.set(true)
                            readerView.scrollOffset += -topPadding.toFloat()
                            binding.topBar.visibility = View.GONE
                            (viewModel as PdfViewModel).annotationsDirty = true
                        }
                        // At the start the add button is hidden and the dirty mark is cleared.
                        override fun onAnimationStart(animation: Animator) {
                            binding.addButton.hide()
                            (viewModel as PdfViewModel).annotationsDirty = false
                        }
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }.also { it.start() }
            }
        }
    }

    override fun onBackPressed() {
        val viewModel = viewModel as PdfViewModel
        // With undo enabled or edits still pending, back asks whether to save instead of leaving.
        if (viewModel.undoEnabledData.value == true || viewModel.pendingEdits.isNotEmpty()) {
            onEditBack()
            return
        }
        super.onBackPressed()
    }

    override fun onPageSelected(currentIndex: Int) {
        readerView.apply {
            // A thumbnail pick moves the reader to that page and redraws the pages on screen.
            setDisplayedViewIndex(currentIndex)
            refreshDisplayedPages()
        }
    }
    /**
     * Same colour resource as the one handed to PageAdapter in setupReaderViews.
     */
    override fun getPageBackgroundColor(): Int = ContextCompat.getColor(this, R.color.mtrl_calendar_text_input_padding_top)
    fun onRefreshAnnotation() {
        (viewModel as PdfViewModel).refreshAnnotation()
    }
    override fun onBrushStroke(brush: BrushStroke) {
        // Runs on IO. The stroke takes the current paint colour, and its style is built while
        // holding a lock on PageAnnotationInfo's class; if construction throws, a default
        // AnnotationStyle is used. The ink is written only when pageCore is set, and only a
        // non-null result goes on to be recorded.
        lifecycleScope.launch(Dispatchers.IO) {
            brush.apply {
                color = annotationPaint.paint.color
            }
            val page = brush.page
            // style of the new ink annotation, defaults when it cannot be built
            val style = synchronized(PageAnnotationInfo::class) {
                var created: AnnotationStyle? = null
                kotlin.runCatching {
                    created = AnnotationStyle(
                        AnnotationColors.toComponents(brush.color).toList(),
                        15,
                        opacity = 1.0f,
                        lineWidth = brush.width,
                        inkPoints = brush.points
                    )
                }
                created ?: AnnotationStyle()
            }
            val pageAnnotationInfo = PageAnnotationInfo(page, null, style = style)
            val info = pageCore?.let { AnnotationWriter.addInk(it, pageAnnotationInfo) }
            info?.let {
                EventReporter.reportEvent("edit_style_use", "brush")
                // Back on the main thread the edit is pushed, every displayed view of that page is
                // refreshed, and the handle bar recomputes its actions.
                lifecycleScope.launch(Dispatchers.Main) {
                    (viewModel as PdfViewModel).pushEdit(it, true)
                    readerView.displayPages.forEach { pageView ->
                        if (pageView.page == it.page) {
                            pageView.refresh()
                        }
                    }
                    binding.apply {
                        handleBar.updateActions()
                    }
                }
            }
        }
    }
    override fun onRedo() {
        (viewModel as PdfViewModel).apply {
            refreshAnnotation()
            val pageInfo = redoStack.lastOrNull()
            (readerView.displayedView as? PageView)?.apply {
                annotations = ArrayList()
                overlayView?.invalidate()
            }
            pageInfo?.let {
                it.mode = "PUSH"
                viewModelScope.launch(Dispatchers.Main) {
                    pushAnnotation(this@apply, it, pageInfo)
                }
            }
        }
        EventReporter.reportEvent("use_redo_cancel", "redo")
    }

    override fun onUndo() {
        (viewModel as PdfViewModel).apply {
            refreshAnnotation()
            val pageInfo = undoStack.lastOrNull()
            (readerView.displayedView as? PageView)?.apply {
                annotations = ArrayList()
                overlayView?.invalidate()
            }
            pageInfo?.let {
                it.mode = "POP"
                viewModelScope.launch(Dispatchers.Main) {
                    popAnnotation(this@apply, it)
                }
            }
        }
        EventReporter.reportEvent("use_redo_cancel", "cancel")
    }

    /**
     * Each tool button hides the hint, reports its tool name and switches the view state to that
     * tool.
     */
    override fun onCopyTextClick() {
        binding.apply {
            hintText.visibility = View.GONE
            EventReporter.reportEvent("edit_style_click", "copy")
            (viewModel as PdfViewModel).updateViewState(AnnotationTool.CopyText)
        }
    }

    override fun onHighlightClick() {
        binding.apply {
            hintText.visibility = View.GONE
            EventReporter.reportEvent("edit_style_click", "backcolor")
            (viewModel as PdfViewModel).updateViewState(AnnotationTool.Highlight)
        }
    }

    override fun onInkClick() {
        binding.apply {
            hintText.visibility = View.GONE
            // A second click on ink toggles it off: viewing state, annotation mode, and no click
            // event.
            if ((viewModel as PdfViewModel).viewState == AnnotationTool.Ink) {
                readerView.setMode(ReaderGestureBase.ViewingState.Viewing)
                (viewModel as PdfViewModel).updateViewerMode(ReaderMode.Annot)
                return
            }
            EventReporter.reportEvent("edit_style_click", "brush")
            (viewModel as PdfViewModel).updateViewState(AnnotationTool.Ink)
        }
    }

    override fun onStrikeOutClick() {
        binding.apply {
            hintText.visibility = View.GONE
            EventReporter.reportEvent("edit_style_click", "deleteline")
            (viewModel as PdfViewModel).updateViewState(AnnotationTool.StrikeOut)
        }
    }

    override fun onUnderlineClick() {
        binding.apply {
            hintText.visibility = View.GONE
            EventReporter.reportEvent("edit_style_click", "underline")
            (viewModel as PdfViewModel).updateViewState(AnnotationTool.Underline)
        }
    }

    override fun onEditBack() {
        binding.apply {
            hintText.visibility = View.GONE
            // Unsaved work is either undo being enabled or pending edits; only then is the save
            // dialog shown.
            if ((viewModel as PdfViewModel).undoEnabledData.value == true || (viewModel as PdfViewModel).pendingEdits.isNotEmpty()) {
                EventReporter.reportEventWithoutValue(
                    "back_is_save_show"
                )
                MessageDialog(
                    getString(R.string.edit_msg_save_title),
                    getString(R.string.edit_msg_save_content),
                    object : DialogActionListener {
                        override fun onButtonClick(dialog: DialogFragment, position: Int) {
                            dialog.dismiss()
                            // The bar selection is reset before either choice is handled.
                            binding.handleBar.resetSelection()
                            // The action button saves; any other button discards the edits on IO.
                            // Dismissing the dialog some other way keeps the edits and the current
                            // mode.
                            if (position == R.id.actionButton) {
                                EventReporter.reportEvent("back_is_save_click", "save")
                                onSave()
                                return
                            }
                            EventReporter.reportEvent("back_is_save_click", "cancel")
                            val pdfViewModel = viewModel as PdfViewModel
                            pdfViewModel.viewModelScope.launch(Dispatchers.IO) {
                                discardEdits(pdfViewModel)
                            }
                        }

                        override fun onCancel(dialog: DialogFragment) {

                        }
                    }
                ).show(supportFragmentManager)
                return
            }
            (viewModel as PdfViewModel).updateViewerMode(ReaderMode.Main)
        }
    }

    /**
     * Deletion starts as soon as an annotation is reported; the annotationLive observer calls this
     * for each non-null holder.
     */
    override fun onAnnotationSelected(annotation: AnnotationHolder) {
        EventReporter.reportEventWithoutValue("click_delete_style_layer")
        val pdfViewModel = viewModel as PdfViewModel
        pdfViewModel.viewModelScope.launch(Dispatchers.IO) {
            deleteAnnotation(annotation, pdfViewModel)
        }
    }

    companion object {
        /**
         * Copies only the data URI with its type and the "from" extra; the abTest flag goes under
         * the key onPostSetup reads into fromRecent. A null bundle gives an intent without data,
         * which the reader answers with its error dialog.
         */
        fun start(context: FragmentActivity, bundle: Intent?, abTest: Boolean) {
            val intent = Intent(context, MyPDFReaderActivity::class.java).apply {
                if (bundle != null) {
                    bundle.data?.let {
                        setDataAndType(it, bundle.type)
                    }
                    bundle.getStringExtra("from")?.let {
                        putExtra("from", it)
                    }
                }
            }
            context.startActivity(
                intent.putExtra("4ZpKLvaE", abTest)
            )
        }

        /**
         * Counts reader opens in storage (a stored 4 becomes 5), creates readerView, then
         * registers the touch handler, the annotation paint and the drag handler in that order.
         * The page adapter is set only if pageCore already exists, then the reader is placed in
         * the header layout and all view-model observers are attached to the activity's lifecycle.
         */
        @JvmStatic
        fun setupReaderViews(activity: MyPDFReaderActivity) {
            with(activity) {
                val key = "PDF_READER_COUNT"
                MmkvUtils.putInt(MmkvUtils.getInt(key, 0) + 1, key)
                activity.readerView = ReaderGestureListener(activity)
                ViewerRegistry.layers += PageTouchHandler()
                ViewerRegistry.layers += activity.annotationPaint
                ViewerRegistry.layers += PageDragHandler(activity, activity)
                val gestureBase = activity.readerView
                gestureBase.setTouchListener(ReaderTouchListener(gestureBase, activity))
                activity.readerView.setBackgroundColor(
                    getColor(R.color.mtrl_high_ripple_focused_alpha)
                )
                activity.pageCore?.apply {
                    readerView.setAdapter(
                        PageAdapter(
                            activity,
                            this,
                            ContextCompat.getColor(activity, R.color.mtrl_calendar_text_input_padding_top)
                        )
                    )
                }
                activity.readerView.setDisplayedViewIndex(initialPage.coerceAtLeast(0))
                binding.headerLayout.addView(activity.readerView)
                binding.shareButton.apply {
                    // Non-premium users see the share button and get a runnable posted for it;
                    // premium users get it hidden.
                    visibility = if (PurchaseState.isPremium) View.GONE else View.VISIBLE
                    if (!PurchaseState.isPremium) post(ReaderActionRunnable(activity, 0))
                }
                val binding = activity.binding
                val viewModel = activity.viewModel as PdfViewModel
                viewModel.undoEnabledData.observe(activity, SuccessForwarder(5, ReaderToolbarStateUpdater(activity)))
                viewModel.redoEnabledData.observe(activity, SuccessForwarder(6, DocsToolbarStateUpdater(activity)))
                viewModel.printEnabledData.observe(activity, SuccessForwarder(7, ToolbarVisibilityUpdater(activity)))
                viewModel.drawLive.observe(activity, SuccessForwarder(6, PageHighlightHandler(activity)))
                viewModel.pageAnimatedData.observe(activity, SuccessForwarder(6, ReaderToggleHandler(activity)))
                viewModel.zoomEnabledData.observe(activity, SuccessForwarder(7, SetSaveBarVisibleLambda(activity)))
                // pageCountData carries the message of a failed save
                viewModel.pageCountData.observe(activity) { it?.let { id -> activity.toastUtils.show(activity.getString(id)) } }
                // a tapped annotation is offered for deletion
                viewModel.annotationLive.observe(activity) { it?.let { holder -> activity.onAnnotationSelected(holder) } }
                // Each non-null page emitted moves the reader to that page.
                viewModel.currentPageLive.observe(activity) { it?.let { page -> activity.readerView.setDisplayedViewIndex(page) } }
                // Pages are refreshed with true while an annotation is pending and false once it
                // is cleared.
                viewModel.pendingAnnotationLive.observe(activity) { RefreshPagesAction(activity)(it != null) }
                viewModel.renderModeData.observe(activity, SuccessForwarder(5, DayNightToggleAction(activity)))
                // Null or empty titles leave the subtitle unchanged.
                viewModel.titleData.observe(activity) { if (!it.isNullOrEmpty()) binding.subtitleText.text = it }
                viewModel.viewStateData.observe(activity, SuccessForwarder(6, EditModeAction(binding, activity)))
                viewModel.viewerModeData.observe(activity, SuccessForwarder(4, ToolbarModeSwitcher(binding, activity)))
                viewModel.isLoadingData.observe(activity, SuccessForwarder(3, VisibilityToggle(binding, activity)))
                viewModel.fileNameData.observe(activity, SuccessForwarder(4, TextUpdater(binding)))
            }
        }

        /** The page label's transition ended. */
        @JvmStatic
        fun onTransitionFinished(activity: MyPDFReaderActivity) {
            // Refreshes the erase and layer controls for the pages now on screen.
            activity.refreshPageState()
        }

        @JvmStatic
        fun showTopBar(activity: MyPDFReaderActivity) {
            // Reverse of hideTopBar, also only in main mode: the toolbar container and top bar
            // slide from their hidden offsets back to 0 over 300 ms, and the animator built on the
            // first call is reused.
            if ((activity.viewModel as PdfViewModel).viewerMode != ReaderMode.Main) return
            val binding = activity.binding
            activity.showAnimator?.start() ?: run {
                val (translateX, translateY) = listOf(
                    PropertyValuesHolder.ofFloat(
                        "translationY",
                        -binding.toolbarContainer.height.toFloat(),
                        0f
                    ),
                    PropertyValuesHolder.ofFloat("translationY", binding.topBar.height.toFloat(), 0f)
                )
                activity.showAnimator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofPropertyValuesHolder(binding.toolbarContainer, translateX)
                            .apply {
                                // Each frame requests a layout so the reader follows the toolbar.
                                addUpdateListener { activity.readerView.requestLayout() }
                            },
                        ObjectAnimator.ofPropertyValuesHolder(binding.topBar, translateY),
                        ObjectAnimator.ofPropertyValuesHolder(binding.contentFrame, translateY)
                    )
                    duration = 300L
                    interpolator = DecelerateInterpolator()
                    addListener(TransitionListener(activity, binding))
                }.also { it.start() }
            }
        }

        @JvmStatic
        fun scheduleRefresh(activity: MyPDFReaderActivity) {
            (activity.viewModel as PdfViewModel).annotationsDirty = true
            activity.binding.apply {
                addButton.postDelayed({ activity.refreshAnnotationSelection() }, 100L)
            }
        }
    }
}
