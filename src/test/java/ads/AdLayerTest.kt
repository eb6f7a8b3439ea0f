/*
 * Robolectric tests that drive the ad managers through whole flows: the launch ad with its
 * timeout, an interstitial before an action, native ad rows, EU consent, and the ads met on the
 * launch route and when a PDF is opened. Work done off the main thread is awaited with idleUntil,
 * which keeps draining the main looper. Ad screens the code starts are built from their recorded
 * Intent and closed with back. The a_ to h_ prefixes set the run order under NAME_ASCENDING.
 */
package ads

import adcallbacks.AdCallback
import adcallbacks.ShowError
import adcore.AdSource
import adstandin.StandInAds
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.binding.MainScreenBinding
import app.cloud.FileType
import app.cloud.MmkvHolder
import app.coroutines.PurchaseState
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.mone.AdUmp
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import testutil.LaunchRoute
import testutil.TestFiles

/** The app's ad layer over the ad stand-ins. Ordered: the ad positions keep their loaded ads across tests. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AdLayerTest {
    /**
     * A plain AppCompatActivity, set up to resumed, that hosts the ads and records the activities
     * they start. JUnit builds a new one for each test.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Without this, a test that sets a StandInAds flag or subscribes the user would leave it set
     * for every later test.
     */
    @After
    fun reset() {
        StandInAds.noFill = false
        StandInAds.eu = false
        PurchaseState.subscribed = false
    }

    /**
     * Drains the main looper and sleeps 10 ms between checks of done, so coroutines on other
     * threads can progress. The deadline is checked before each drain, so a condition that never
     * holds fails as "timed out" instead of hanging the run.
     */
    private fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the launch-ad load as the title page does and waits for its result. */
    private fun loadLaunchAd(): Pair<AdSource<*>?, Long> {
        val result = MutableLiveData<AdSource<*>?>()
        var delivered = false
        var ad: AdSource<*>? = null
        // delivered tells a delivered null (no ad) apart from no delivery yet, which ad alone
        // can't. observeForever needs no lifecycle owner.
        result.observeForever { delivered = true; ad = it }
        val start = System.currentTimeMillis()
        LaunchAdManager.loadAd(liveData = result)
        // loadStartTime and timeoutJob are set by hand after loadAd, so awaitTimeout runs on
        // Dispatchers.Default while idleUntil drains the main looper.
        LaunchAdManager.loadStartTime = start
        LaunchAdManager.timeoutJob = GlobalScope.launch(Dispatchers.Default) { LaunchAdManager.awaitTimeout() }
        // 14 s is above the 12 s that test b allows, so a slow result fails b's own check. Only a
        // result slower than 14 s fails here.
        idleUntil(14_000) { delivered }
        return ad to System.currentTimeMillis() - start
    }

    /** Opens the ad screen the ad layer started and closes it as the user does. */
    private fun showAndClose(from: Activity): Activity {
        // nextStartedActivity takes a recorded Intent off the shadow's queue, so each started
        // screen is seen once.
        val intent: Intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Back closes the screen as a user would, and the idle after it lets the dismiss callbacks
        // run.
        screen.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /**
     * Turns the callbacks into strings in call order, so a test can assert the exact sequence,
     * e.g. shown then dismissed.
     */
    class Recorder : AdCallback() {
        val events = ArrayList<String>()
        override fun onAdLoaded(unitId: String) { events += "shown" }
        override fun onAdFailed(code: Int, error: ShowError, unitId: String) { events += "failed:$error" }
        override fun onAdDismissed() { events += "dismissed" }
    }

    @Test
    fun a_launchContinuesWithoutAdOnNoFill() {
        StandInAds.noFill = true
        val (ad, elapsed) = loadLaunchAd()
        assertNull(ad)
        assertTrue("no fill ends the wait at once, took $elapsed ms", elapsed < 4_000)
    }

    @Test
    fun b_launchAdShowsWithinTimeLimitAndCallsBackAfterClose() {
        // The ad must arrive within 12 s. After the screen closes, the callback must have seen
        // exactly shown then dismissed, with no failure between.
        val (ad, elapsed) = loadLaunchAd()
        assertNotNull(ad)
        assertTrue(elapsed < 12_000)
        val callback = Recorder()
        assertTrue(LaunchAdManager.show(activity, ad!!, callback))
        val screen = showAndClose(activity)
        assertTrue(screen.isFinishing)
        assertEquals(listOf("shown", "dismissed"), callback.events)
    }

    @Test
    fun c_interstitialShowsBeforeTheActionAndRunsIt() {
        InterstitialAdManager2.loadAds()
        // loadAds fills these positions off the main thread, so showing waits until both are
        // ready.
        idleUntil { InterstitialAdManager2.interAppPosition.isReady() && AdShower.nativeType.isReady() }
        // lastShownTime 0 puts the last showing at the epoch, so no earlier showing counts as
        // recent.
        AdRevenueManager.lastShownTime = 0L
        var actionRan = false
        InterstitialAdManager2.showInterstitialSimple(activity, "open_file_1", "open_file_2", "open_file") { actionRan = true }
        // The action waits for the ad. It must not run while the ad screen is up and must run once
        // it is closed, and the showing must be recorded.
        assertFalse(actionRan)
        showAndClose(activity)
        assertTrue(actionRan)
        assertTrue(InterstitialAdManager2.isF2Recorded())
    }

    @Test
    fun d_premiumUserGetsNoAds() {
        // A subscribed user gets no ads here. showInterstitial returns false, runs the action at
        // once and starts no screen. The launch ad is off, and showNative returns null without
        // adding a view to the row.
        PurchaseState.subscribed = true
        var actionRan = false
        assertEquals(false, InterstitialAdManager2.showInterstitial(activity, "open_file_1", "open_file_2", "open_file", false) { actionRan = true })
        assertTrue(actionRan)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(LaunchAdManager.isEnabled())
        val row = FrameLayout(activity)
        assertNull(AdShower.showNative(activity, row, StyledNativeAdFactory(activity), "filelist_top", true, Recorder()))
        assertEquals(0, row.childCount)
    }

    @Test
    fun e_nativeAdIsBoundIntoAListRow() {
        val row = FrameLayout(activity)
        activity.setContentView(row)
        // The row is attached as the content view before binding. Style WORD picks the colour that
        // the flag's tint is checked against below.
        val factory = StyledNativeAdFactory(activity).apply { style = FileType.WORD }
        val callback = Recorder()
        assertNotNull(AdShower.showNative(activity, row, factory, "filelist_top", true, callback))
        assertEquals(listOf("shown"), callback.events)
        assertTrue(row.findViewById<TextView>(R.id.native_ad_title)!!.text.startsWith("Ad "))
        assertEquals("Open", row.findViewById<MaterialButton>(R.id.native_ad_cta)!!.text.toString())
        // Word's colour, read from a colour resource (the file read it from dimen ids)
        val flag = row.findViewById<TextView>(R.id.native_ad_flag)!!
        assertEquals(ContextCompat.getColor(activity, R.color.native_ad_word), flag.backgroundTintList!!.defaultColor)
    }

    @Test
    fun f_euConsentRecordsTheChoice() {
        // With eu on and euStatus 0 before init, requestConsent has to ask. It shows a dialog and
        // doesn't call back until the positive button is pressed.
        StandInAds.eu = true
        AdUmp.updateEuStatus(0)
        AdUmp.init(activity)
        var done = false
        AdUmp.requestConsent(activity) { done = true }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertFalse(done)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done)
        // Accepting sets euStatus to 1 and allows ad requests. It also stores a non-empty
        // IABTCF_TCString, the key the IAB TCF standard uses, in the default shared preferences.
        assertEquals(1, AdUmp.euStatus)
        assertTrue(AdUmp.canRequestAds)
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertTrue(prefs.getString("IABTCF_TCString", "")!!.isNotEmpty())
        val consent = FirebaseAnalytics.getInstance(activity).consent
        // Waits for AD_STORAGE to appear in the consent map before AD_PERSONALIZATION is read from
        // it.
        idleUntil { consent[FirebaseAnalytics.ConsentType.AD_STORAGE] != null }
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, consent[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION])
    }

    /** From the launcher on a first start: once the route has ended (the scan guide closed) home shows a banner, but not to a premium user. */
    @Test
    fun g_homeShowsItsBannerToAFreeUserOnly() {
        // Clearing the three MMKV flags makes the launch run as a first start. addExternalDir
        // gives the app a storage root.
        for (key in listOf("key_main_route_end", "key_guide_scanner", "key_dlink_done")) MmkvHolder.remove(key)
        ShadowEnvironment.addExternalDir("sdcard")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), MyPDFReaderSplashActivity::class.java)
        fun banner(home: MainMyPDFActivity) = (home.getBinding() as MainScreenBinding).contentFrame
        val home = LaunchRoute.toHome(launch)
        // The scan guide covers home at the route's end; a tap beside its card closes it.
        idleUntil { home.window.decorView.findViewById<View>(R.id.guideImage) != null }
        (home.window.decorView.findViewById<View>(R.id.guideImage)!!.parent.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(banner(home).findViewById<TextView>(R.id.native_ad_title)!!.text.startsWith("Ad "))

        // This is the same launch for a subscribed user, without clearing the flags again.
        // contentFrame must stay empty after the looper has drained.
        PurchaseState.subscribed = true
        val premiumHome = LaunchRoute.toHome(launch)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, banner(premiumHome).childCount)
    }

    /**
     * A PDF handed to home: a free user sees the open-file ad (a real unit id) before the reader, a premium user none;
     * the reader itself shows none (the older ad manager's placeholder unit ids are refused).
     */
    @Test
    fun h_openingADocumentShowsARealUnitsAdToAFreeUserOnly() {
        ShadowEnvironment.addExternalDir("sdcard")
        val pdf = TestFiles.pdf(File(RuntimeEnvironment.getApplication().filesDir, "handed-in.pdf"), 1, null)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
        // The check runs once for a free user and once for a subscribed one, each time from a
        // fresh home with the PDF as ACTION_VIEW data.
        for (premium in listOf(false, true)) {
            PurchaseState.subscribed = premium
            AdRevenueManager.lastShownTime = 0L // the earlier tests' ads are long past
            val home = Robolectric.buildActivity(MainMyPDFActivity::class.java, view).setup().get()
            // This is the first screen home starts: an ad screen for the free user, the reader for
            // the subscribed one.
            var next = LaunchRoute.nextStarted(listOf(home), "by the handed-in PDF")
            if (!premium) {
                @Suppress("UNCHECKED_CAST")
                val ad = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring
                // case, and single() then demands exactly one.
                val title = ArrayList<View>().also { ad.window.decorView.findViewsWithText(it, "Ad ca-app-pub-", View.FIND_VIEWS_WITH_TEXT) }
                // matches needs the whole title to fit: "Ad ca-app-pub-123/456" passes, while
                // extra text or a unit id without the slash fails.
                assertTrue(Regex("Ad ca-app-pub-\\d+/\\d+").matches((title.single() as TextView).text))
                ad.onBackPressed()
                next = LaunchRoute.nextStarted(listOf(home), "after the ad")
            }
            assertEquals(MyPDFReaderActivity::class.java.name, next.component!!.className)
            val reader = Robolectric.buildActivity(MyPDFReaderActivity::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The reader starts no further screen while it is set up and the looper drains.
            assertNull(shadowOf(reader).nextStartedActivity)
        }
    }
}
