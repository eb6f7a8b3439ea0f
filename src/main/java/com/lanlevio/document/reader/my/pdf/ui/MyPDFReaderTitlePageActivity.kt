/*
 * Runs the launch screen, which shows today's weekday and date, four file-type rows, and a bar
 * that fills from 0 to 100 over 12 seconds while an opening ad loads. onCreate checks
 * connectivity. When online, it holds routing back through launchPending and allowRouting until
 * onInitFinished releases it, and it asks LaunchAdManager for an ad, whose LiveData observer calls
 * showOpenAd. showOpenAd only acts once the ad result has arrived and routing is allowed, so
 * whichever of the two comes last triggers it. The dismissal, failure, timeout, cooling and
 * offline paths all end in navigateNext, which opens onboarding or the main screen and then
 * finishes this activity.
 */
package com.lanlevio.document.reader.my.pdf.ui

import adcallbacks.ShowError
import adcore.AdSource
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.mone.AdUmp
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLanguageActivity
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFNativeAdOpenActivity
import com.lanlevio.document.reader.my.pdf.ui.widget.QuickEntranceWidget
import app.cloud.LanguageSupport
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.MmkvHolder
import app.cloud.PermissionChecks
import app.binding.ItemCardBinding
import app.binding.ProgressCardBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.actions.CheckEuConsentCoroutine
import app.ui.actions.HideAfterDelayCoroutine
import app.ui.actions.LoadGroupCountsCoroutine
import openad.AdFrequencyControl
import ads.LaunchAdManager
import ad.log
import app.document.open.FileOpener
import java.text.SimpleDateFormat
import java.util.Locale

class MyPDFReaderTitlePageActivity : BaseActivity() {

    override fun createViewBinding(): ViewBinding {
        return ProgressCardBinding.inflate(layoutInflater)
    }

    // EU / EEA countries
    val countryCodes = arrayOf(
        "AT", "BE", "BG", "CY", "CZ", "HR", "DK", "EE", "FI", "FR",
        "DE", "GR", "HU", "IE", "IT", "LV", "RO", "LT", "LU", "MT",
        "NL", "PL", "PT", "SK", "SI", "ES", "SE", "GB", "CH",
        "NO", "IS", "LI"
    )

    /**
     * Countries in group A skip language onboarding in navigateNext outright. Group B countries
     * skip it only when the install source resolves to "googleadwords_int".
     */
    val countryCodesGroupA = arrayOf("US", "KR", "TW")
    val countryCodesGroupB = arrayOf("IN", "JP", "PH")
    /**
     * Set by adListener.onAdLoaded. When it is set, onNewIntent routes on at once instead of
     * loading again.
     */
    var adClosed = false
    /**
     * True only while an online launch awaits its consent answer. onInitFinished clears it on its
     * first call, so any later call returns early.
     */
    var launchPending = false
    /**
     * Gate checked by showOpenAd. onCreate sets it false when online, and it stays false until
     * onInitFinished runs.
     */
    var allowRouting = true
    /**
     * Set by the LiveData observer in loadOpenAd when a result arrives, even a null one, and not
     * when the ad is displayed.
     */
    var openAdShown = false
    var openAd: AdSource<*>? = null
    /**
     * Set at the start of loadOpenAd so that onNewIntent never starts a second load.
     */
    private var openAdRequested = false

    /**
     * Shared by several paths: setupContent starts it, and setProgress, the ad observer and
     * onDestroy each cancel it.
     */
    val progressAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)

    /**
     * The body runs once per pending launch. With requestConsent it waits for the AdUmp callback
     * before allowing routing. If AdUmp throws, it falls through and allows routing at once. The
     * showOpenAd call does nothing if no ad result has arrived yet, because the observer will call
     * it later.
     */
    fun onInitFinished(requestConsent: Boolean) {
        if (!launchPending) return
        launchPending = false
        if (requestConsent) {
            try {
                AdUmp.init(this)
                AdUmp.requestConsent(this, false) {
                    allowRouting = true
                    showOpenAd(openAd)
                }
                // The return keeps routing closed until the consent callback fires.
                return
            } catch (t: Throwable) {
            }
        }
        allowRouting = true
        showOpenAd(openAd)
    }

    /**
     * The EU check's answer (CheckEuConsentCoroutine), or "not in the EU" from the 3 s fallback
     * (HideAfterDelayCoroutine): whichever comes first goes on, as onInitFinished runs once.
     */
    fun continueAfterConsent(isEu: Boolean) = onInitFinished(isEu)

    /**
     * Stores the first launch time only once, so later launches keep the original value.
     */
    override fun initData() {
        if (!MmkvHolder.containsKey("key_app_start_time")) {
            MmkvHolder.putLong(System.currentTimeMillis(), "key_app_start_time")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setupContent() {
        val bd = binding as ProgressCardBinding
        val now = System.currentTimeMillis()

        val locale = LanguageSupport.currentLocale(this)
        // "EEEE" gives the full weekday name in the app's locale.
        val dayName = SimpleDateFormat("EEEE", locale).format(now)
        bd.titleText.text = dayName

        // "MMMM dd" gives a value like "March 05", shown as "MARCH 05". Locale.ROOT keeps the
        // uppercasing free of locale-specific case rules.
        val dateMonth = SimpleDateFormat("MMMM dd", locale).format(now)
            .uppercase(Locale.ROOT)

        bd.valueText.text = dateMonth

        // Each row starts with "--" as its subtitle.
        bindFileTypeRow(bd.firstItem, FileType.PDF)
        bindFileTypeRow(bd.secondItem, FileType.EXCEL)
        bindFileTypeRow(bd.thirdItem, FileType.WORD)
        bindFileTypeRow(bd.fourthItem, FileType.PPT)

        bd.progressBar.visibility = View.VISIBLE

        // This is a timed fill, not real load progress. Under the linear interpolator each percent
        // takes about 120 ms, so the bar reads 50% after 6 s unless ad arrival jumps it to 100.
        progressAnimator.duration = 12_000L
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.addUpdateListener { setProgress(bd, it.animatedValue as Int) }
        progressAnimator.start()

        if (PermissionChecks.hasStoragePermission(this)) {
            // The count loader runs on IO only with storage permission. Without it, the rows keep
            // "--".
            lifecycleScope.launch(Dispatchers.IO, block = LoadGroupCountsCoroutine(this, bd))
        }
    }

    /**
     * OTHER shares the PPT icon, and the when covers every FileType, so no else branch is needed.
     */
    fun bindFileTypeRow(row: ItemCardBinding, type: FileType) {
        row.rootView.visibility = View.VISIBLE

        val iconRes = when (type) {
            FileType.PDF -> R.drawable.pdf_type_icon3
            FileType.WORD -> R.drawable.pdf_type_icon
            FileType.EXCEL -> R.drawable.pdf_type_icon2
            FileType.PPT, FileType.OTHER -> R.drawable.pdf_type_icon1
        }
        row.iconView.setImageResource(iconRes)
        row.titleText.text = type.name
        row.subtitleText.text = "--"
    }

    /**
     * Returns a (code, source) pair in priority order. A saved value is used unless it is empty or
     * "other", with source "firebase". Next comes the mobile country code, with source "mcc". Last
     * comes the system locale's country, uppercased, with source "sys".
     */
    fun detectUserCountry(): Pair<String, String> {
        val saved = MmkvHolder.getString("key_fr_user_country", "")
        if (saved.isNotEmpty() && "other" != saved) {
            return Pair(saved, "firebase")
        }

        // Android reports 0 when the mobile country code is undefined. A failure is also mapped to
        // 0, and either case falls through to the locale.
        val mcc: Int = runCatching { resources.configuration.mcc }.getOrDefault(0)
        if (mcc > 0) {
            val resolved = when {
                // Some countries span several codes: 310..316 map to US, 404 or 405 to IN, and 234
                // or 235 to GB. For example, mcc 405 gives ("IN", "mcc").
                mcc in 310..316 -> "US"
                mcc == 404 || mcc == 405 -> "IN"
                mcc == 440 -> "JP"
                mcc == 450 -> "KR"
                mcc == 505 -> "AU"
                mcc == 222 -> "IT"
                mcc == 732 -> "CO"
                mcc == 730 -> "CL"
                mcc == 214 -> "ES"
                mcc == 716 -> "PE"
                mcc == 286 -> "TR"
                mcc == 262 -> "DE"
                mcc == 208 -> "FR"
                mcc == 722 -> "AR"
                mcc == 724 -> "BR"
                mcc == 302 -> "CA"
                mcc == 515 -> "PH"
                mcc == 334 -> "MX"
                mcc == 510 -> "ID"
                mcc == 502 -> "MY"
                mcc == 525 -> "SG"
                mcc == 232 -> "AT"
                mcc == 206 -> "BE"
                mcc == 284 -> "BG"
                mcc == 280 -> "CY"
                mcc == 230 -> "CZ"
                mcc == 219 -> "HR"
                mcc == 238 -> "DK"
                mcc == 248 -> "EE"
                mcc == 244 -> "FI"
                mcc == 202 -> "GR"
                mcc == 216 -> "HU"
                mcc == 272 -> "IE"
                mcc == 247 -> "LV"
                mcc == 226 -> "RO"
                mcc == 246 -> "LT"
                mcc == 270 -> "LU"
                mcc == 278 -> "MT"
                mcc == 204 -> "NL"
                mcc == 260 -> "PL"
                mcc == 268 -> "PT"
                mcc == 293 -> "SI"
                mcc == 231 -> "SK"
                mcc == 240 -> "SE"
                mcc == 234 || mcc == 235 -> "GB"
                mcc == 228 -> "CH"
                mcc == 425 -> "IL"
                mcc == 466 -> "TW"
                else -> mcc.toString()
            }
            return Pair(resolved, "mcc")
        }

        val sysCode = Locale.getDefault().country.uppercase(Locale.ENGLISH);
        return Pair(sysCode, "sys")
    }

    /**
     * A launch with key_from_back set only finishes. Otherwise, when no language is saved yet, it
     * may route to onboarding; if it does not, it opens MainMyPDFActivity carrying the source
     * data, type, "from" and widget extras.
     */
    fun navigateNext() {
        if (intent?.getBooleanExtra("key_from_back", false) == true) {
            finish()
            return
        }
        var routedToLanguage = false
        if (LanguageSupport.getSavedLanguage().isEmpty()) {
            val (country, countrySource) = detectUserCountry()

            val mediaSrc: String = MmkvHolder.getString("key_media_source")
            // The attributed media source is used unless it is empty or "Organic". If it is not
            // used, the install referrer is classified: "gclid=" maps to googleadwords_int, the
            // facebook or instagram utm sources map to "Facebook Ads", and anything else maps to
            // "other". Only the first element of the pair is read below.
            val mediaSource = if (mediaSrc.isNotEmpty() && "Organic" != mediaSrc) {
                Pair(mediaSrc, "AF")
            } else {
                val referRaw: String = MmkvHolder.getString("KEY_INSTALL_REFERRER")
                Pair(
                    when {
                        referRaw.contains("gclid=") -> "googleadwords_int"
                        referRaw.contains("utm_source=apps.facebook.com") ||
                                referRaw.contains("utm_source=apps.instagram.com") -> "Facebook Ads"
                        else -> "other"
                    },
                    "refer"
                )
            }

            val sourceName = mediaSource.first
            // For example, "US" always skips onboarding. "JP" skips it with a gclid referrer, but
            // not when organic. Unmapped numeric mcc codes never match either group.
            val skipOnboarding =
                (country in countryCodesGroupA) || ("googleadwords_int".equals(sourceName, true) && country in countryCodesGroupB)

            // Running this on GlobalScope means the report is not tied to this activity, which
            // finishes right after.
            GlobalScope.launch(Dispatchers.IO) {
                reportUserCountry(countrySource, country)
            }

            // Onboarding opens only if the user is not skipped, the storage-permission counter is
            // at most 0, and the main route has not been marked ended.
            if (!skipOnboarding && MmkvHolder.getInt(
                    "key_request_storage_perm",
                    0
                ) <= 0 && !MmkvHolder.getBoolean( "key_main_route_end", false)
            ) {
                MyPDFLanguageActivity.Navigator.start(this, intent)
                routedToLanguage = true
            }
        }
        if (!routedToLanguage) {
            val source: Intent? = intent
            val target = Intent(this, MainMyPDFActivity::class.java)
            if (source != null) {
                source.data?.let { target.setDataAndType(it, source.type) }
                source.getStringExtra("from")?.let { target.putExtra("from", it) }
                QuickEntranceWidget.IntentExtras.copyWidgetExtras(source, target)
            }
            FileOpener.startActivitySafely(this, target)
        }
        // Posting defers finish until the current main-thread message completes, after the next
        // activity has been started.
        Handler(Looper.getMainLooper()).post { finish() }
    }

    /**
     * Dismissal and failure both route on. A load marks the frequency as shown and sets adClosed.
     */
    val adListener = object : EventReporter.AdListener2(1) {
        override fun onAdDismissed() = navigateNext()
        override fun onAdLoaded(adValue: String) {
            super.onAdLoaded(adValue)
            AdFrequencyControl.markShown()
            adClosed = true
        }

        override fun onAdFailed(rank: Int, error: ShowError, priority: String) {
            super.onAdFailed(rank, error, priority)
            navigateNext()
        }
    }

    /**
     * reportCommit true means offline. When online and the manager is enabled, it observes the ad
     * result, reports any stored load measure once, restarts the watcher and timeout jobs, and
     * returns. Otherwise it finishes a back-launch, or waits 920 + 80 ms, fills the bar and routes
     * on.
     */
    fun loadOpenAd(reportCommit: Boolean) {
        openAdRequested = true
        if (!reportCommit && LaunchAdManager.isEnabled()) {
            openAdShown = false
            val adLiveData = MutableLiveData<AdSource<*>?>()
            // LiveData delivers only while this activity's lifecycle is active, and the observer
            // jumps the bar to 100 before trying to show the ad.
            adLiveData.observe(this) { ad ->
                openAdShown = true
                openAd = ad
                progressAnimator.cancel()
                setProgress(binding as ProgressCardBinding, 100)
                showOpenAd(ad)
            }
            LaunchAdManager.loadAd(liveData = adLiveData)
            LaunchAdManager.retryCount = 0
            // A value of -1 means nothing is stored. A stored value is logged once and then
            // removed.
            val loadMeasure = MmkvHolder.getInt("key_open_load_measure", -1)
            if (loadMeasure != -1) {
                EventReporter.logEvent("lanch_load_time", loadMeasure.toString())
                MmkvHolder.remove("key_open_load_measure")
            }
            // The old job is cancelled before reassigning, so only one watcher runs at a time.
            LaunchAdManager.loadJob?.cancel()
            LaunchAdManager.loadJob = GlobalScope.launch { LaunchAdManager.watchLoading() }
            LaunchAdManager.loadStartTime = System.currentTimeMillis()
            LaunchAdManager.timeoutJob = GlobalScope.launch(Dispatchers.Default) { LaunchAdManager.awaitTimeout() }
            return
        }
        if (reportCommit) {
            EventReporter.logEvent("ad_launch_screen_show", "no_wifi")
        }
        if (intent?.getBooleanExtra("key_from_back", false) == true) {
            finish()
        } else {
            lifecycleScope.launchWhenCreated {
                AdFrequencyControl.release()
                delay(920L)
                setProgress(binding as ProgressCardBinding, 100)
                delay(80L)
                navigateNext()
            }
        }
    }

    /**
     * Both onInitFinished and the ad observer call this, and it returns early until both
     * conditions hold. An ad is shown only when it is present, not cooling, and
     * LaunchAdManager.show succeeds. A null ad is logged as "time_out".
     */
    fun showOpenAd(m: AdSource<*>?) {
        if (!openAdShown || !allowRouting) return
        if (LaunchAdManager.isEnabled()) {
            val routeEnded = MmkvHolder.getBoolean("key_main_route_end", false)
            // The route-end flag is set once the report-route count reaches 30 or the
            // storage-permission counter is above 0. After that, navigateNext no longer opens
            // onboarding.
            if (!routeEnded && (MmkvHolder.getInt("key_report_route", 0) >= 30 || MmkvHolder.getInt("key_request_storage_perm", 0) > 0)) {
                MmkvHolder.putBoolean("key_main_route_end", true)
            }
            try {
                if (m != null) {
                    if (AdFrequencyControl.isCooling()) {
                        EventReporter.logEvent("ad_launch_screen_show", "cooling")
                        navigateNext()
                    } else if (!LaunchAdManager.show(this, m, adListener)) {
                        navigateNext()
                    }
                } else {
                    log(1, "open_screen_error")
                    LaunchAdManager.eventTracker.track("open_screen_error")
                    EventReporter.logEvent("ad_launch_screen_show", "time_out")
                    navigateNext()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                log(1, "open_screen_error")
                EventReporter.logEvent("ad_launch_screen_show", "other")
                navigateNext()
            }
        } else {
            navigateNext()
        }
        // This release runs after every branch, including when the ad is now on screen.
        AdFrequencyControl.release()
    }

    /**
     * Cancelling at 100 stops later animator ticks from overwriting a jump to 100 with smaller
     * values.
     */
    fun setProgress(bd: ProgressCardBinding, p: Int) {
        bd.progressBar.progress = p
        bd.captionText.text = "${p}%"
        if (p >= 100) progressAnimator.cancel()
    }

    /**
     * Clears the shared LaunchAdManager state and the static native ad so a later launch starts
     * fresh. onDestroy repeats these steps for destruction that happens without finish.
     */
    override fun finish() {
        super.finish()
        LaunchAdManager.isActive = false
        LaunchAdManager.pendingAd = null
        LaunchAdManager.timeoutJob?.cancel()
        MyPDFNativeAdOpenActivity.ad = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NativeAdManagerfull.getInstance().loadNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID")
        InterstitialAdManager.getInstance().loadInterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID")
        // Any failure while checking counts as offline.
        val hasNetwork = try {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.activeNetworkInfo?.isAvailable == true
        } catch (t: Throwable) {
            t.printStackTrace();
            false;
        }

        // When online, routing waits for the consent check or the fallback. Both of those go
        // through continueAfterConsent, and only the first one acts.
        if (hasNetwork) {
            launchPending = true
            allowRouting = false

            lifecycleScope.launch {
                initFirebase(this@MyPDFReaderTitlePageActivity)
            }
            lifecycleScope.launch {
                CheckEuConsentCoroutine(this@MyPDFReaderTitlePageActivity).invoke(this)
            }
            lifecycleScope.launch(block = HideAfterDelayCoroutine(this))
        } else {
            launchPending = false
            allowRouting = true
        }
        // Offline takes the fixed 1 s path in loadOpenAd.
        loadOpenAd(!hasNetwork)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressAnimator.cancel()
        LaunchAdManager.isActive = false
        LaunchAdManager.pendingAd = null
        LaunchAdManager.timeoutJob?.cancel()
        MyPDFNativeAdOpenActivity.ad = null
    }

    override fun isFullScreen(): Boolean = true

    override fun isTransparentBar(): Boolean = true

    /**
     * Back presses are ignored so the user cannot leave mid-launch.
     */
    override fun onBackPressed() {}

    /**
     * The new intent replaces the old one so that navigateNext reads its extras. If a load is
     * already in flight and no ad has loaded yet, nothing happens and the current load continues.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (adClosed) {
            navigateNext()
        } else if (!openAdShown && !openAdRequested) {
            val isOnline = try {
                val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.activeNetworkInfo?.isAvailable == true
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }

            loadOpenAd(!isOnline)
        }
    }

    override fun onResume() {
        super.onResume()
        val w = window
        // The immersive flags are reapplied on every resume because the system can clear them.
        w.decorView.systemUiVisibility = w.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        w.navigationBarColor = Color.TRANSPARENT
        actionBar?.hide()
    }

    /**
     * keepTask sets key_from_back, which makes navigateNext simply finish, and it adds NEW_TASK.
     * The source data, type, "from" and widget extras are copied to the new intent. A read
     * permission on the data URI is granted to this app's own package, and a failure there is only
     * logged.
     */
    companion object Launcher {
        fun launch(context: ContextWrapper, keepTask: Boolean = false, originalIntent: Intent? = null) {
            val target = Intent(context, MyPDFReaderTitlePageActivity::class.java)
                .putExtra("key_from_back", keepTask)

            originalIntent?.let {
                it.data?.let { uri -> target.setDataAndType(uri, it.type) }
                it.getStringExtra("from")?.let { f -> target.putExtra("from", f) }
            }
            originalIntent?.let { source ->
                source.data?.let {
                    try {
                        App.instance().grantUriPermission(App.instance().packageName, it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                QuickEntranceWidget.IntentExtras.copyWidgetExtras(source, target)
            }
            if (keepTask) { target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

            FileOpener.startActivitySafely(context, target)
        }
    }
}
