/*
 * Hosts the home screen: a two-tab pager of document lists with swipe-to-refresh, toolbar buttons
 * for account, VIP and search, a scan button and two ad frames. onCreate starts billing, opens any
 * file carried by the launch intent and reacts to notification extras; setupViews then wires the
 * views once, and initObservers subscribes to the scan state and to FlowBus events that refresh
 * file info, avatar, VIP icon or the document list. Each resume retries the banner, handles widget
 * shortcuts from a stored or launch intent, and checks whether the app became the default PDF
 * viewer; onPostResume may queue the rating prompt. Permission steps run through
 * requestNotifications, the dialog callbacks and continueAfterNotification, with flags kept in
 * MmkvHolder so one-time guides and prompts stay one-time across launches.
 */
package com.lanlevio.document.reader.my.pdf.ui

import com.lanlevio.document.reader.my.pdf.R
import app.ui.actions.BottomBarScrollListener
import app.ui.actions.CancelScanClickListener
import app.ui.actions.runDelayedAction
import app.ui.actions.DelayedTaskRunner
import actions.DocumentsChangedEvent
import app.ui.actions.EnterScanClickListener
import app.ui.actions.FileListAdController
import app.ui.actions.IntHolder
import actions.LaunchAdState
import app.dialog.LaunchTipDialog
import app.ui.actions.LoginEvent
import app.ui.actions.AvatarClickHandler
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFAccountRemoveActivity
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLoginGuideActivity
import actions.NotificationStatusTask
import actions.OpenDemoTask
import app.ui.actions.OpenSearchHandler
import actions.PromptState
import app.ui.actions.ReaderPagerAdapter
import actions.RouteEndRunnable
import app.ui.actions.ScanBackCallback
import app.ui.actions.ScanLauncher
import app.ui.actions.SetDefaultDialogListener
import app.ui.actions.SignOutEvent
import actions.StartupTask
import app.ui.actions.StoragePermissionCallback
import actions.StorageRetryCallback
import actions.SubscriptionPromptEvent
import actions.TitleClickHandler
import actions.VipClickHandler
import actions.VipIconEvent
import app.adapter.TabPagerAdapter
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import assets.AssetHolder
import app.base.BaseBindingActivity
import basedialog.DialogActionListener
import billing.BillingConnectTask
import billing.BillingRefreshTask
import com.lanlevio.document.reader.my.pdf.ui.home.DocumentListListener
import app.coroutines.PurchaseState
import app.cloud.ActivityTracker
import app.cloud.EventReporter
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.cloud.MmkvHolder
import app.cloud.PermissionChecks
import com.lanlevio.document.reader.my.pdf.mone.AdUmp
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFConvertResultActivity
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import compat.RationaleCheck
import config.AdConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import deferred.DeferredAction
import app.dialog.NotificationDialog
import app.dialog.RatingDialog
import app.dialog.WidgetTipDialogFragment
import eventbus.FlowBus
import favorite.DocCategory
import app.favorite.DocMoreFragment
import favorite.MainViewModel
import app.document.open.FileOpener
import app.document.open.PermissionHelper
import app.document.open.TabSelectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.binding.MainScreenBinding
import app.binding.ContentContainerBinding
import app.binding.TabItemBinding
import app.handlers.ActionCallback
import login.ui.LoginSession
import runnables.NewDocsRunnable
import views.dpToPx
import views.setDebouncedClickListener
import java.util.Calendar

class MainMyPDFActivity : BaseBindingActivity<MainViewModel, MainScreenBinding>(),
    DialogActionListener,
    NotificationDialog.OptInListener,
    DocumentListListener {
    var pageController: FileListAdController? = null
    var adController: AdBannerLoader? = null

    @JvmField
    var pendingIntent: Intent? = null
    /**
     * One-shot flag: when true, the next maybeShowInterstitial call only resets it and returns
     * without touching the banner.
     */
    var skipResume = false
    /**
     * Remembers the fromLaunch argument of requestNotificationPermission so onResult can pass it
     * on as the handled flag of continueAfterNotification.
     */
    var notificationPending = false
    /**
     * Baseline from onCreate; onResume compares against it so the default-viewer event is reported
     * only on a false-to-true change.
     */
    var isDefaultPdfViewer = false
    var adJob: Job? = null
    private var rateAppManager: RateAppManager? = null
    /**
     * Guards setupViews so listeners, adapters and tab views are built only on the first call.
     */
    var initialized = false
    var ratingDialog: RatingDialog? = null
    /**
     * Tab order matters: onFavoriteCountChanged treats the last entry as the favorites tab. Each
     * fragment gets a category from DocCategory.nameOf, 2 for the home tab and 3 for favorites.
     */
    val tabs: List<Pair<String, DocMoreFragment>> by lazy {
        listOf(
            getString(R.string.pdf_home_tab_title) to DocMoreFragment().apply {
                arguments = Bundle().apply { putString("qenlOxrY", DocCategory.nameOf(2)) }
            },
            getString(R.string.pdf_fav_tab_title) to DocMoreFragment().apply {
                arguments = Bundle().apply { putString("qenlOxrY", DocCategory.nameOf(3)) }
            }
        )
    }

    val storageLauncher = PermissionHelper.createManageStorageLauncher(this)
    val notificationLauncher =
        PermissionHelper.createNotificationLauncher(this)

    val scanShortcut = ScanLauncher(this)
    /**
     * Gate for banner loading in maybeShowInterstitial; onResume turns it back on whenever
     * canShowAd is true.
     */
    var bannerEnabled = true

    /**
     * Before Android 13, where POST_NOTIFICATIONS is not a runtime permission, the in-app
     * NotificationDialog is shown only while OPEN_NOTIFICATION_TAG is false; otherwise, and on
     * Android 13 and later, the flow goes straight to requestNotifications.
     */
    fun requestNotificationPermission(fromLaunch: Boolean = false) {
        notificationPending = fromLaunch
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Runs NotificationStatusTask off the main thread, tied to this activity's lifecycle.
            lifecycleScope.launch(Dispatchers.IO, block = NotificationStatusTask(this))
            val opened = MmkvHolder.getBoolean("OPEN_NOTIFICATION_TAG", false)
            val dialog = if (!opened) NotificationDialog() else null
            if (dialog == null) {
                requestNotifications(fromLaunch, false)
            } else {
                dialog.show(supportFragmentManager)
            }
        } else {
            requestNotifications(fromLaunch, false)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // A null scan state is ignored. When a scan ends, the progress bar hides, the refresh
        // spinner stops, the tools layout re-reads file info and both tab fragments refresh their
        // visibility.
        DocumentScanner.scanState.observe(this) { scanning: Boolean? ->
            if (scanning != null) {
                binding.progress.visibility = if (!scanning) View.INVISIBLE else View.VISIBLE
                if (!scanning) {
                    binding.swipeRefresh.isRefreshing = false
                    binding.toolsLayout.getFilesInfo()
                    for (pair in tabs) {
                        pair.second.refreshVisibility()
                    }
                }
            }
        }
        FlowBus.instance()?.observe(this, IntHolder::class.java.name, Dispatchers.Main.immediate) { event: Any ->
            val type = (event as IntHolder).value
            // Only IntHolder values 9, 4, 8 and 6 trigger a file-info refresh; other values are
            // ignored here.
            if (type == 9 || type == 4 || type == 8 || type == 6) {
                binding.toolsLayout.getFilesInfo()
            }
        }
        FlowBus.instance()?.observe(this, VipIconEvent::class.java.name, Dispatchers.Main.immediate) { _: Any ->
            if (!isFinishing) {
                updateVipIcon()
            }
        }
        FlowBus.instance()?.observe(this, SubscriptionPromptEvent::class.java.name, Dispatchers.Main.immediate) { _: Any ->
            if (!isFinishing) {
                var showPrompt = false
                // The prompt fires only for non-VIP users while the stored counter equals 1 and
                // PromptState allows it; writing 2 makes it fire at most once for that state.
                if (!PurchaseState.isVip && MmkvHolder.getInt("mDtt3zzU", 0) == 1 && PromptState.enabled) {
                    MmkvHolder.putInt(2, "mDtt3zzU")
                    showPrompt = true
                }
                if (showPrompt) {
                    EventReporter.logEventValue("enter_vip_page_source", "first_no_ad")
                    val subscriptionIntent = Intent(this, MyPDFSubscriptionActivity::class.java)
                    subscriptionIntent.putExtra("SOURCE_VIP_TAG", "first_no_ad")
                    startActivity(subscriptionIntent)
                    // overridePendingTransition is applied only below API 34.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                        )
                    }
                }
            }
        }
        FlowBus.instance()?.observe(this, LoginEvent::class.java.name, Dispatchers.Main.immediate) { _: Any ->
            if (!isFinishing) {
                loadUserAvatar()
            }
        }
        FlowBus.instance()?.observe(this, SignOutEvent::class.java.name, Dispatchers.Main.immediate) { _: Any ->
            if (!isFinishing) {
                loadUserAvatar()
            }
        }
        FlowBus.instance()?.observe(this, DocumentsChangedEvent::class.java.name, Dispatchers.Main.immediate) { _: Any ->
            if (!isFinishing) {
                viewModel.loadDocuments()
            }
        }
    }

    /**
     * Inflates the screen binding that the base class exposes as binding.
     */
    override fun createBinding(): MainScreenBinding = MainScreenBinding.inflate(layoutInflater)

    /**
     * Starts the storage permission request with StoragePermissionCallback;
     * requestStoragePermission later retries with StorageRetryCallback instead. AssetHolder
     * receives the asset manager only if nothing has set it yet.
     */
    override fun initData() {
        EventReporter.logEvent("newhome_show")
        PermissionHelper.requestStoragePermission(this, storageLauncher, StoragePermissionCallback(this))
        if (!AssetHolder.isInitialized()) {
            AssetHolder.assetManager = applicationContext.assets
        }
    }

    /**
     * Order here: rating bookkeeping, ad preloads, billing, file and notification intents,
     * document refresh, default-viewer baseline, widget intent, startup work, then the consent
     * request.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        rateAppManager = RateAppManager(this).also {
            it.onAppLaunch()
        }
        val nativeAdManager=NativeAdManagerfull.getInstance();
        nativeAdManager.loadNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID");
        val interstitialAdManager=InterstitialAdManager.getInstance();
        interstitialAdManager.loadInterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        // PurchaseState.billingStarted makes the connect task run once per process; later activity
        // instances only launch BillingRefreshTask. Both run in GlobalScope, so they are not
        // cancelled when this activity is destroyed.
        if (!PurchaseState.billingStarted) {
            PurchaseState.billingStarted = true
            GlobalScope.launch(Dispatchers.IO, block = BillingConnectTask())
        } else {
            GlobalScope.launch(Dispatchers.IO, block = BillingRefreshTask())
        }
        PurchaseState.attach(this)
        FileOpener.openFromIntent(this, supportFragmentManager, intent, false)
        intent?.let {
            // Notification extras: a photo-to-PDF tap starts the photo flow at once, and both
            // conversion results, success or failure, open MyPDFConvertResultActivity.
            when(it.getStringExtra("from")){
                "NOTIFICATION_PHOTO_TO_PDF"->{
                    scanShortcut.startPhotoToPdf()
                }
                "NOTIFICATION_DOC_2PDF_SUCCESS"->{
                    startActivity(Intent(this, MyPDFConvertResultActivity::class.java))
                }
                "NOTIFICATION_DOC_2PDF_FAIL"->{
                    startActivity(Intent(this, MyPDFConvertResultActivity::class.java))
                }
            }
        }
        // Documents are refreshed here only when storage permission is already held; otherwise the
        // permission flow started in initData has to finish first.
        if (PermissionChecks.hasStoragePermission(this)) {
            viewModel.refreshDocuments()
        }
        isDefaultPdfViewer = ActivityTracker.isDefaultPdfViewer(this)
        handleIntentTarget(intent)
        GlobalScope.launch(Dispatchers.IO, block = StartupTask(this))
        // The consent request is launched on the main dispatcher within lifecycleScope, so it is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) { AdUmp.requestConsent(this@MainMyPDFActivity) }
    }

    /**
     * Cancels the pending delayed ad job, empties both ad frames and destroys the current banner;
     * any failure during teardown is printed and swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            adJob?.cancel()
            adJob = null
            binding.pageFrame.removeAllViews()
            binding.contentFrame.removeAllViews()
            adController?.let {
                it.currentAd?.destroy()
                it.currentAd = null
            }
        } catch (th2: Throwable) {
            th2.printStackTrace()
        }
    }

    /**
     * The new intent is opened right away, while its widget and notification extras are left for
     * onResume and onPostResume through pendingIntent and the view model flag.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pendingIntent = intent
        viewModel.pendingWidgetIntent = true
        FileOpener.openFromIntent(this, supportFragmentManager, intent, false)
    }

    override fun onResume() {
        if (canShowAd) {
            bannerEnabled = true
        }
        super.onResume()
        // Passes true to loadBanner, subject to the checks in maybeShowInterstitial.
        maybeShowInterstitial(true)
        pageController?.let {
            it.loadFileListAd(true)
        }
        // Prefers the intent from onNewIntent; falls back to the launch intent while none is
        // stored.
        val pendingIntent = pendingIntent ?: intent
        handleIntentTarget(pendingIntent)
        try {
            // Any failure while showing the default-viewer tip or checking the default viewer is
            // swallowed so resume still completes.
            LaunchTipDialog.LaunchTipHelper.showIfNeeded(this)?.let {
                it.show(supportFragmentManager)
                EventReporter.logEvent("set_default_open_show")
                it.actionListener = SetDefaultDialogListener()
            }
            val isDefaultNow = ActivityTracker.isDefaultPdfViewer(this)
            if (!isDefaultPdfViewer && isDefaultNow) {
                EventReporter.reportDefaultViewerSet()
            }
            isDefaultPdfViewer = isDefaultNow
        } catch (unused: Throwable) {
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // Handles the notification extras of a stored new intent once, then clears it.
        // NewDocsRunnable is posted to the decor view so it runs on a later main-thread pass,
        // after resume finishes.
        pendingIntent?.let {
            when(it.getStringExtra("from")){
                "NOTIFICATION_NEW_DOCS"->{
                    window.decorView.post(NewDocsRunnable(this, 5))
                }
                "NOTIFICATION_PHOTO_TO_PDF"->{
                    scanShortcut.startPhotoToPdf()
                }
            }
            pendingIntent = null
        }
        // The rating prompt is considered only while no RatingDialog is held. A stored time of -1
        // stops it entirely, 0 means it was never shown and skips the day check, and any other
        // value is compared by calendar day.
        if (ratingDialog == null) {
            val lastRatingPromptTime = MmkvHolder.getLong("key_rating_show_time", 0L)
            if (lastRatingPromptTime == -1L) {
                return
            }
            if (lastRatingPromptTime != 0L) {
                // Show the rating prompt at most once per calendar day
                val now = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = lastRatingPromptTime
                // Packs the date as year*10000 + month*100 + day; Calendar.MONTH is zero-based,
                // hence the +1, and month and day each fit in two digits so distinct days give
                // distinct numbers.
                val shownDay = calendar.get(Calendar.YEAR) * 10000 +
                        (calendar.get(Calendar.MONTH) + 1) * 100 +
                        calendar.get(Calendar.DAY_OF_MONTH)
                calendar.timeInMillis = now
                val today = calendar.get(Calendar.YEAR) * 10000 +
                        (calendar.get(Calendar.MONTH) + 1) * 100 +
                        calendar.get(Calendar.DAY_OF_MONTH)
                if (shownDay == today) {
                    return
                }
            }
            // DelayedTaskRunner.runIfDue decides whether the prompt is due; when it is,
            // ShowDialogCoroutine runs on the IO dispatcher within lifecycleScope.
            DelayedTaskRunner.runIfDue {
                lifecycleScope.launch(Dispatchers.IO) { ShowDialogCoroutine(this@MainMyPDFActivity).run() }
            }
        }
    }

    /**
     * Builds the toolbar listeners, scan button, ad controllers, pager, tabs and refresh gesture,
     * then loads the documents; the initialized flag makes repeat calls return at once.
     */
    override fun setupViews() {
        if (initialized) return
        initialized = true

        binding.apply {
            titleText.setDebouncedClickListener(TitleClickHandler(this@MainMyPDFActivity))
            imageTwo.setDebouncedClickListener(VipClickHandler(this@MainMyPDFActivity))
            imageThree.setDebouncedClickListener(AvatarClickHandler(this@MainMyPDFActivity))
            // The signed-in user's picture leads to the account screen, a guest's to the login guide.
            imageOne.setDebouncedClickListener {
                if (LoginSession.hasActiveSubscription()) startActivity(Intent(this@MainMyPDFActivity, MyPDFAccountRemoveActivity::class.java))
                else MyPDFCloudLoginGuideActivity.start(this@MainMyPDFActivity, "home")
            }
            toolbarLayout.setDebouncedClickListener(OpenSearchHandler(this@MainMyPDFActivity))
            loadUserAvatar()

            val scanBinding = scanShortcut.mainActivity.binding
            // Without scanning support the floating button is hidden rather than left without a
            // listener.
            val scanAvailable = scanShortcut.canScan
            val fab = scanBinding.fab
            if (scanAvailable) {
                fab.setOnClickListener(scanShortcut)
            } else {
                fab.visibility = View.GONE
            }

            adController = AdBannerLoader(
                contentFrame,
                this@MainMyPDFActivity,
                MainMyPDFActivityBannerListener(this@MainMyPDFActivity)
            )
            pageController = FileListAdController(binding, this@MainMyPDFActivity)

            // Setup ViewPager and TabLayout
            val pagerAdapter = TabPagerAdapter(
                supportFragmentManager,
                tabs.size,
                ReaderPagerAdapter(this@MainMyPDFActivity)
            )
            // The page limit equals the page count, so both tab fragments stay alive when
            // switching tabs.
            viewPager.offscreenPageLimit = pagerAdapter.count
            viewPager.adapter = pagerAdapter
            viewPager.enableScroll = true
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.addOnTabSelectedListener(TabSelectionListener(tabLayout))
            tabLayout.tabMode = TabLayout.MODE_FIXED
            tabLayout.tabGravity = TabLayout.GRAVITY_FILL
            viewPager.currentItem = 0
            val inflater = layoutInflater
            val titles = tabs.map { it.first }
            // Each tab gets a custom view with its title; only index 0 starts bold and in the
            // selected color, matching currentItem 0 set above.
            for (index in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(index) ?: continue
                val tabItem = TabItemBinding.inflate(inflater, tabLayout)
                val title = tabItem.tabText
                title.text = titles[index]
                if (index == 0) {
                    title.setTextColor(
                        tabLayout.context
                            .getColor(R.color.tab_selected)
                    )
                    title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                tab.customView = tabItem.root
                val tabView = tab.view
                // Disabling long click and clearing tooltipText (API 26+) stops the tab from
                // showing its title tooltip on long press.
                tabView.isLongClickable = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tabView.tooltipText = ""
                }
            }

            // Setup SwipeRefreshLayout
            swipeRefresh.apply {
                // ActionCallback is given the code 3, this layout and the activity as its refresh
                // handler.
                setOnRefreshListener(
                    ActionCallback(
                        3,
                        this,
                        this@MainMyPDFActivity
                    )
                )
                // The pull must travel 120 dp before a refresh starts, and the spinner rests 80 dp
                // from the top.
                setDistanceToTriggerSync(dpToPx(120, this))
                setProgressViewEndTarget(true, dpToPx(80, this))
            }

            appBar.addOnOffsetChangedListener(BottomBarScrollListener(this@MainMyPDFActivity))
            updateVipIcon()
            viewModel.loadDocuments()
        }
    }

    /**
     * Maps the widget's document type to a FileType name and opens the catalog screen for it; a
     * null or unknown value opens nothing.
     */
    fun handleWidgetDocument(intent: Intent?) {
        when (intent?.getStringExtra("WIDGET_DOCUMENT")) {
            "DOCUMENT_TYPE_EXCEL" -> startActivity(
                Intent(this, MyPDFDocCatalogActivity::class.java).putExtra("Bh9svDBj", FileType.EXCEL.name)
            )
            "DOCUMENT_TYPE_WORD" -> startActivity(
                Intent(this, MyPDFDocCatalogActivity::class.java).putExtra("Bh9svDBj", FileType.WORD.name)
            )
            "DOCUMENT_TYPE_PDF" -> startActivity(
                Intent(this, MyPDFDocCatalogActivity::class.java).putExtra("Bh9svDBj", FileType.PDF.name)
            )
            "DOCUMENT_TYPE_PPT" -> startActivity(
                Intent(this, MyPDFDocCatalogActivity::class.java).putExtra("Bh9svDBj", FileType.PPT.name)
            )
        }
    }

    /**
     * Builds one result handler, stores it on notificationLauncher so the system dialog's answer
     * reuses it, then calls it once with the current state: enabled, rationale,
     * notificationGranted false and whether a launch is possible.
     */
    fun requestNotifications(hasStorage: Boolean, mustGrant: Boolean) {
        val onResult: (Boolean, Boolean, Boolean, Boolean) -> Unit = { granted, _, notificationGranted, canRequest ->
            EventReporter.reportPushPermission(granted, notificationGranted)
            val promptTask = NotificationPromptTask(
                granted, notificationGranted, canRequest, this, hasStorage
            )

            if (!mustGrant) {
                // With mustGrant false, as in the calls from this class, every result goes to
                // NotificationPromptTask.
                promptTask.invoke()
            } else if (granted) {
                if (!MmkvHolder.getBoolean("SHOW_NOTIFICATION_RESULT", false)) {
                    MmkvHolder.putBoolean("SHOW_NOTIFICATION_RESULT", true)
                    EventReporter.logEventValue("push_allowed_after_first", "True")
                }
                continueAfterNotification("Notification", hasStorage)
            } else {
                // When denied, the system request is retried while the counter is at most 1: 0
                // becomes 1 and launches, 1 becomes 2 and launches, and at 2 the flow logs once
                // and moves on.
                val count = MmkvHolder.getInt("SYSTEM_NOTIFICATION_COUNT", 0)
                if (count <= 1) {
                    MmkvHolder.putInt(
                        MmkvHolder.getInt("SYSTEM_NOTIFICATION_COUNT", 0) + 1,
                        "SYSTEM_NOTIFICATION_COUNT"
                    )
                    notificationLauncher.launch()
                } else {
                    if (!MmkvHolder.getBoolean("SHOW_NOTIFICATION_RESULT", false)) {
                        MmkvHolder.putBoolean("SHOW_NOTIFICATION_RESULT", true)
                        EventReporter.logEventValue(
                            "push_allowed_after_first", "False"
                        )
                    }
                    continueAfterNotification("Notification", hasStorage)
                }
            }

        }
        val launcher: PermissionHelper.LauncherHolder<Any>? = notificationLauncher
        launcher?.result = onResult
        val enabled = PermissionChecks.notificationsEnabled(this)
        // The rationale is checked only while notifications are off; when they are on it is always
        // false.
        val showRationale = if (enabled) false else RationaleCheck.shouldShow(this, "android.permission.POST_NOTIFICATIONS")
        var canLaunch = false
        if (!enabled) {
            if (launcher?.launcherAction != null) {
                canLaunch = true
            }
        }
        onResult(enabled, showRationale, false, canLaunch)
    }

    /**
     * Runs only after the first route end. It shows the scan-button guide at most once, and only
     * if the deep link has not been handled and scanning is available, then handles the stored
     * deep link once.
     */
    fun handleGuideAndDeeplink() {
        if (MmkvHolder.getBoolean("key_main_route_end", false)) {
            val guideShown = MmkvHolder.getBoolean("key_guide_scanner", false)
            if (!guideShown) {
                MmkvHolder.putBoolean("key_guide_scanner", true)
                if (!MmkvHolder.getBoolean("key_dlink_done", false) && scanShortcut.canScan) {
                    EventReporter.logEvent("hint_scan_button_show")
                    // The guide overlay is inflated into the decor view with its own back callback
                    // and click listeners; failures are sent to Crashlytics instead of breaking
                    // the screen.
                    try {
                        val group = window.decorView as ViewGroup
                        val guide = ContentContainerBinding.inflate(layoutInflater, group)
                        val dispatcher = onBackPressedDispatcher
                        dispatcher.addCallback(ScanBackCallback(guide, group, this, dispatcher))
                        guide.root.setOnClickListener(CancelScanClickListener(group, guide, this))
                        guide.root.findViewById<View>(R.id.guideButton)?.setOnClickListener(EnterScanClickListener(group, guide, this))
                    } catch (th2: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(th2)
                    }
                }
            }
            if (!MmkvHolder.getBoolean("key_dlink_done", false)) {
                // The done flag is written before the link is read, so a failure below cannot make
                // the link run twice.
                MmkvHolder.putBoolean("key_dlink_done", true)
                val link = MmkvHolder.getString("key_dlink_link")
                // Only "scanner" and "opendemo" act; any other non-empty link is just removed. An
                // empty link is logged as a timeout.
                if (link.isNotEmpty()) {
                    if (link == "scanner") {
                        scanShortcut.startDocumentScan("deeplink")
                        EventReporter.logEventValue("deeplink_parse", "scan")
                    } else if (link == "opendemo") {
                        lifecycleScope.launch(block = OpenDemoTask(this))
                    }
                    MmkvHolder.remove("key_dlink_link")
                } else {
                    EventReporter.logEventValue("deeplink_parse", "time_out")
                }
            }
        }
    }

    /**
     * Tells RouteEndRunnable whether the route end had already run in an earlier launch: false on
     * the first call ever, true after that, since the flag is set here.
     */
    fun scheduleRouteEnd(granted: Boolean, skipped: Boolean) {
        val executedRouteEnd = MmkvHolder.getBoolean("key_main_route_end", false)
        if (!executedRouteEnd) {
            MmkvHolder.putBoolean("key_main_route_end", true)
        }
        window.decorView.post(RouteEndRunnable(this, executedRouteEnd, granted, skipped))
    }

    /**
     * Despite the name, this loads the banner through adController. It is skipped when canShowAd
     * is true, when bannerEnabled is false, while the launch ad is still running, before the route
     * end, and while both the scan guide and the deep link are still pending.
     */
    fun maybeShowInterstitial(z: Boolean) {
        if (skipResume) {
            skipResume = false
            return
        }
        // Cancels the previous delayed job so at most one 30-second follow-up is pending.
        adJob?.cancel()
        if (!canShowAd && bannerEnabled) {
            // Skip while the launch ad is still in progress
            if (!(LaunchAdState.started && !LaunchAdState.completed)) {
                if (MmkvHolder.getBoolean("key_main_route_end", false)) {
                    if (!MmkvHolder.getBoolean("key_guide_scanner", false)) {
                        if (!MmkvHolder.getBoolean("key_dlink_done", false)) {
                            return
                        }
                    }
                    if (AdConfig.bannerEnabled()) {
                        val loader = adController
                        if (loader != null) {
                            loader.loadBanner(z)
                            // runDelayedAction waits 30000 ms, that is 30 seconds; the job is kept
                            // so a later call or onDestroy can cancel it.
                            adJob = lifecycleScope.launch { runDelayedAction(30000L, this@MainMyPDFActivity) }
                        }
                    }
                }
            }
        }
    }

    /**
     * True reloads the documents; false only stops the refresh spinner.
     */
    fun refreshHome(z: Boolean) {
        if (z) {
            viewModel.refreshDocuments()
        } else {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    fun loadUserAvatar() {
        LoginSession.loadUser()?.let { userInfo ->
            binding.apply {
                // apply is inline, so this return leaves loadUserAvatar itself and also skips the
                // VIP icon update below. With no loaded user, the avatar is left as it is, but the
                // icon is still updated.
                if (isFinishing) return
                // A non-empty avatar URL is loaded circle-cropped with Glide; otherwise the
                // default account drawable is shown.
                if (!userInfo.avatarUrl().isNullOrEmpty()) {
                    Glide.with(imageOne).load(userInfo.avatarUrl())
                        .circleCrop()
                        .into(imageOne)
                } else {
                    imageOne.setImageResource(R.drawable.account_status_ok)
                }
            }
        }
        binding.icon.visibility = if (!PurchaseState.isVip) View.GONE else View.VISIBLE
    }

    fun updateVipIcon() {
        try {
            // When KEY_SHOW_VIP_ICON is false, only the VIP button is hidden and the VIP badge
            // keeps its current state; otherwise the two are shown in opposite states.
            val show = MmkvHolder.getBoolean("KEY_SHOW_VIP_ICON", true)
            if (!show) {
                binding.imageTwo.visibility = View.GONE
            } else {
                binding.icon.visibility = if (PurchaseState.isVip) View.VISIBLE else View.GONE
                binding.imageTwo.visibility = if (PurchaseState.isVip) View.GONE else View.VISIBLE
            }
        } catch (th2: Throwable) {
        }
    }

    /**
     * First offers the widget tip dialog, then consumes the pending widget flag at most once per
     * set, dispatching on WIDGET_TYPE. Any exception is swallowed.
     */
    fun handleIntentTarget(intent: Intent?) {
        try {
            WidgetTipDialogFragment.WidgetTipHelper.createIfNeeded(this)?.let {
                it.show(supportFragmentManager)
                EventReporter.logEvent("add_widget_show")
                it.actionListener = WidgetCancelListener()
            }

            if (viewModel.pendingWidgetIntent) {
                viewModel.pendingWidgetIntent = false
                when (intent?.getStringExtra("WIDGET_TYPE")) {
                    "TARGET_SCAN" -> scanShortcut.startDocumentScan("home")
                    "TARGET_DOCUMENT" -> handleWidgetDocument(intent)
                    "TARGET_SEARCH" -> {
                        val searchIntent = Intent(this, MyPDFDocSearchActivity::class.java)
                        searchIntent.putExtra("key_show_keyboard", true)
                        startActivity(searchIntent)
                    }
                }
            }
        } catch (th2: Throwable) {
        }
    }

    /**
     * Neutral skips the permission: it reports the choice and route steps 4 and 5, then schedules
     * the route end as skipped. Positive launches the storage request and reports step 4 only.
     */
    override fun onButtonClick(dialog: DialogFragment, which: Int) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            EventReporter.reportPermissionChoice(false)
            EventReporter.reportRouteStep(4)
            EventReporter.reportRouteStep(5)
            scheduleRouteEnd(false, true)
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            storageLauncher.launch()
            EventReporter.reportPermissionChoice(true)
            EventReporter.reportRouteStep(4)
        }
    }

    /**
     * Stores the dialog's checkbox state, then continues the flow unless the request came from
     * launch.
     */
    override fun onResult(checked: Boolean) {
        MmkvHolder.putBoolean("p52WQq5G", checked)
        continueAfterNotification("Notification lost choose", notificationPending)
    }

    override fun onDialogDismissed(dialog: DialogFragment) {
    }

    /**
     * Logs a cancel only when the widget tip was dismissed without its tip being shown.
     */
    class WidgetCancelListener : DialogActionListener {
        override fun onDialogDismissed(dialog: DialogFragment) {
            if (dialog is WidgetTipDialogFragment) {
                if (!dialog.tipShown) {
                    EventReporter.logEvent("add_widget_cancel")
                }
            }
        }

        override fun onButtonClick(dialog: DialogFragment, which: Int) {

        }
    }

    /**
     * Hides both ad frames for VIP users and shows them otherwise, then refreshes the VIP button
     * and the avatar.
     */
    override fun onVipChanged(isVip: Boolean) {
        updateVipIcon()
        binding.contentFrame.visibility = if (isVip) View.GONE else View.VISIBLE
        binding.pageFrame.visibility = if (isVip) View.GONE else View.VISIBLE
        loadUserAvatar()
    }

    @SuppressLint("SetTextI18n")
    override fun onFavoriteCountChanged(count: Int) {
        // Acts only when the tab count matches tabs. It updates the last tab, with count 3 giving
        // the favorites title followed by "(3)", and only if that tab's custom view is a TextView.
        binding.tabLayout.let { tabLayout ->
            if (tabLayout.tabCount == tabs.size) {
                val tab = tabLayout.getTabAt(tabs.size - 1)
                val view = tab?.customView
                if (view is TextView) {
                    view.text = "${getString(R.string.pdf_fav_tab_title)}($count)"
                }
            }
        }
    }

    override fun onTipClosed() {
        //NO_OP
    }

    /**
     * Posts DeferredAction with code 3 and the source label to the decor view, and only when
     * handled is false, so it runs after the current main-thread work.
     */
    fun continueAfterNotification(source: String, handled: Boolean) {
        if (!handled) {
            window.decorView.post(DeferredAction(3, this, source))
        }
    }

    /**
     * Retries the storage request with the retry callback instead of the callback used in
     * initData.
     */
    override fun requestStoragePermission() {
        PermissionHelper.requestStoragePermission(
            this,
            storageLauncher,
            StorageRetryCallback(this)
        )
    }

    companion object {
        const val NO_FLAG = 0

    }
}
