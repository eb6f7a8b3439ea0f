/*
 * Follows the app from the launcher and checks home under Robolectric with real background
 * threads. start builds a screen and records it; nextStarted polls the recorded screens, newest
 * first, until one of them has started another; launchUntil chains these from the splash screen to
 * a chosen class and returns the route it passed. setUp clears the MMKV keys, the all-files access
 * and the tap debounce fields so that each test starts as a fresh install; tearDown restores the
 * night mode and view animation switches that tests change for the whole process.
 */
package com.lanlevio.document.reader.my.pdf.ui

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import adstandin.StandInAds
import app.cloud.FileType
import app.cloud.MmkvHolder
import app.dialog.ConfirmDialog
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLanguageActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowView
import kotlinx.coroutines.runBlocking
import java.io.File
import java.time.Duration

/**
 * The start from the launcher, the language and dark-mode settings, a file handed in, the storage prompt, home's tiles.
 * Pending (src/test/pending): runs once MainMyPDFActivity is in the build (see README, "Start and home").
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rIN")
class StartHomeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by start and nextStarted; a test clears it to begin a new launch, so screens from the
     * earlier launch are not polled again.
     */
    private val started = ArrayList<Activity>()

    @Before
    fun setUp() {
        // Ads answer with no fill for each test; tearDown turns this back.
        StandInAds.noFill = true
        // MMKV keeps its values for the whole JVM: each test starts as a fresh install.
        for (key in listOf("key_app_language", "key_request_storage_perm", "key_main_route_end", "key_report_route", "key_day_night_mode",
                "SYSTEM_NOTIFICATION_COUNT", "key_guide_scanner", "key_dlink_done")) {
            MmkvHolder.remove(key)
        }
        // Environment.isExternalStorageManager reads the primary external storage, as on a device.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        // All-files access starts denied; the tests that need it grant it themselves.
        allFilesAccess(false)
        // The tap debounces keep their last tap across tests, while each test's clock starts again.
        for (cls in listOf(util.ClickUtil::class.java, ak.ClickUtil::class.java)) {
            // A last tap at half of Long.MIN_VALUE lies far in the past, while a difference such
            // as now minus last cannot overflow as it would with Long.MIN_VALUE itself, if the
            // debounce subtracts it from the current time.
            cls.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        }
    }

    @After
    fun tearDown() {
        StandInAds.noFill = false
        // The default night mode is held for the whole process, so it has to be reset here.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // Only the tile test turns real animations on, for the pull-down spinner.
        ShadowView.setUseRealViewAnimations(false)
    }

    private fun allFilesAccess(granted: Boolean) {
        // ALLOWED or ERRORED for the app's own uid and package decides how the all-files access
        // check answers.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    /**
     * setClass points the caller's intent, or one a screen started, at cls, so the intent's extras
     * and data reach the built screen.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { started.add(it) }

    /** Runs the looper (and real background threads) until one of the screens started another one. */
    private fun nextStarted(timeoutMs: Long = 20_000): Intent {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 250 ms and checks the newest screens first, so a
            // start by the latest screen is found before an older one's; the sleep gives
            // background threads real time. The timeout counts wall time, 20 s by default.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            for (a in started.asReversed()) shadowOf(a).nextStartedActivity?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no screen was started")
    }

    /** Launches from the launcher and follows the screens until [last]; returns the names passed. */
    private fun launchUntil(last: Class<out Activity>, first: Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)): List<String> {
        val route = ArrayList<String>()
        var intent = first
        // The first intent has no component, so the route always begins at the splash screen.
        var cls: Class<out Activity> = MyPDFReaderSplashActivity::class.java
        while (true) {
            route.add(cls.simpleName)
            start(cls, intent)
            if (cls == last) return route
            // A timeout is rethrown with the route so far, which shows where the launch stopped.
            intent = try { nextStarted() } catch (e: AssertionError) { throw AssertionError("stopped after $route") }
            @Suppress("UNCHECKED_CAST")
            cls = Class.forName(intent.component!!.className) as Class<out Activity>
        }
    }

    @Test
    fun firstLaunchShowsLanguageAndDoneOpensHomeWhichTheNextLaunchShowsDirectly() {
        // The language key was removed in setUp, so the first launch ends on the language screen.
        assertEquals(
            listOf("MyPDFReaderSplashActivity", "MyPDFReaderTitlePageActivity", "MyPDFLanguageActivity"),
            launchUntil(MyPDFLanguageActivity::class.java)
        )
        started.last().findViewById<View>(R.id.done_button)!!.performClick()
        assertEquals(MainMyPDFActivity::class.java.name, nextStarted().component!!.className)
        // Done stores the language, which the test expects to be en.
        assertEquals("en", MmkvHolder.getString("key_app_language"))

        // Cleared so that only the second launch's screens are polled; with a language stored, it
        // goes from the title page straight to home.
        started.clear()
        assertEquals(
            listOf("MyPDFReaderSplashActivity", "MyPDFReaderTitlePageActivity", "MainMyPDFActivity"),
            launchUntil(MainMyPDFActivity::class.java)
        )
    }

    @Test
    fun languageChosenInSettingsRestartsHomeInIt() {
        val settings = start(MyPDFSettingActivity::class.java, Intent())
        settings.findViewById<View>(R.id.languageLayout)!!.performClick()
        val language = start(MyPDFLanguageActivity::class.java, nextStarted())
        val list = language.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.language_list)!!
        // A RecyclerView binds no rows until it has a size, so it is measured and laid out at 1000
        // by 4000 before row 1 is looked up.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Row 1 is a language other than the first; the test later checks that the saved one is
        // not en.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        language.findViewById<View>(R.id.done_button)!!.performClick()
        val restart = nextStarted()
        assertEquals(MainMyPDFActivity::class.java.name, restart.component!!.className)
        // The restart carries FLAG_ACTIVITY_CLEAR_TOP, and the rebuilt home takes its locale from
        // the saved key.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val home = start(MainMyPDFActivity::class.java, restart)
        val chosen = MmkvHolder.getString("key_app_language")
        assertEquals(chosen, home.resources.configuration.locales[0].toLanguageTag())
        assertTrue(chosen != "en")
    }

    @Test
    fun darkModeSwitchesAndStaysAfterARestart() {
        val settings = start(MyPDFSettingActivity::class.java, Intent())
        // One tap on the theme row switches the default mode to night.
        settings.findViewById<View>(R.id.themeLayout)!!.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // A new process starts with the default mode; the launch brings the saved one back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // A stored language lets the launch pass the title page without the language screen.
        MmkvHolder.putString("key_app_language", "en")
        started.clear()
        launchUntil(MyPDFReaderTitlePageActivity::class.java)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val title = started.last()
        // Only the night bits of uiMode are compared, after the launch restored the saved mode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, title.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun pdfHandedInGoesThroughTitleAndHomeToTheReader() {
        MmkvHolder.putString("key_app_language", "en")
        val pdf = testutil.TestFiles.pdf(File(app.filesDir, "handed-in.pdf"), 2, null)
        // A file handed in by a VIEW intent with a file uri and the PDF type, as another app would
        // send it.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
        assertEquals(
            listOf("MyPDFReaderSplashActivity", "MyPDFReaderTitlePageActivity", "MainMyPDFActivity"),
            launchUntil(MainMyPDFActivity::class.java, view)
        )
        // Home receives the same uri and then starts the reader with it.
        assertEquals(Uri.fromFile(pdf), started.last().intent.data)
        val reader = nextStarted()
        assertEquals(MyPDFReaderActivity::class.java.name, reader.component!!.className)
        assertEquals(Uri.fromFile(pdf), reader.data)
    }

    /**
     * The first ConfirmDialog fragment on home, or null when none is shown.
     */
    private fun storagePrompt(home: FragmentActivity) =
        home.supportFragmentManager.fragments.firstOrNull { it is ConfirmDialog }

    @Test
    fun storagePromptOnlyWithoutThePermissionAndSkippingItAsksForNotifications() {
        MmkvHolder.putString("key_app_language", "en")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications off, home asks for them once the storage prompt is skipped.
        notifications.setNotificationsEnabled(false)
        val without = start(MainMyPDFActivity::class.java, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        // No permission is asked for while the storage prompt is still open.
        assertNull(shadowOf(without).lastRequestedPermission)
        testutil.tap(storagePrompt(without)!!.requireView().findViewById<View>(R.id.title_text)!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(storagePrompt(without))
        // The skip leads to the notification question; the scan guide waits for its answer.
        val asked = shadowOf(without).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        assertNull(without.findViewById(R.id.guideButton))
        // The user allows, and Android hands the answer to home.
        notifications.setNotificationsEnabled(true)
        // The grant array lines up with requestedPermissions: one entry, for POST_NOTIFICATIONS.
        without.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(without.findViewById<View>(R.id.guideButton)!!.isShown)

        allFilesAccess(true)
        // The key is removed so that the second home decides on the prompt afresh; with access
        // granted it shows none.
        MmkvHolder.remove("key_request_storage_perm")
        val with = start(MainMyPDFActivity::class.java, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(storagePrompt(with))
    }

    @Test
    fun eachTileShowsItsLabelAndCountAndOpensItsScreen() {
        MmkvHolder.putString("key_app_language", "en")
        allFilesAccess(true)
        // The rows an earlier scan stored: two PDF, one Word and three Excel files, no PPT.
        val dao = DocumentDatabase.getInstance().getDocDao()
        runBlocking {
            // The table is emptied so the counts come only from these six rows.
            dao.deleteAll(dao.getAll())
            dao.insertAll(listOf("a.pdf", "b.pdf", "c.docx", "d.xlsx", "e.xlsx", "f.xlsx").map { name ->
                val type = mapOf("pdf" to FileType.PDF, "docx" to FileType.WORD, "xlsx" to FileType.EXCEL).getValue(name.substringAfter('.'))
                DocEntity.fromFile(File(app.filesDir, name).apply { writeText(name) }, type, 0)
            })
        }
        launchUntil(MainMyPDFActivity::class.java)
        val home = started.last()
        // Counts arrive in the background, so the test waits for the PDF tile to read "2 files".
        testutil.waitFor("counts shown") { home.findViewById<TextView>(R.id.text_3)!!.text == "2 files" }
        // Each expected string joins the tile's texts, the opened screen's simple name and its
        // "Bh9svDBj" extra: PPT has no rows, so it shows "--"; Tools and Search carry no extra, so
        // they read null.
        val rects = listOf(
            R.id.home_page_edit to "PDF 2 files -> MyPDFDocCatalogActivity PDF",
            R.id.home_page_merge to "Word 1 files -> MyPDFDocCatalogActivity WORD",
            R.id.text_row to "Excel 3 files -> MyPDFDocCatalogActivity EXCEL",
            R.id.home_page_scan to "PPT -- -> MyPDFDocCatalogActivity PPT",
            R.id.home_page_sign to "Tools -> MyPDFToolsActivity null",
            R.id.home_page_translate to "Search -> MyPDFDocSearchActivity null"
        ).map { (id, expected) ->
            val tile = home.findViewById<ViewGroup>(id)!!
            // Every child of a tile is cast to TextView, so a child of any other kind fails the
            // test here.
            val texts = (0 until tile.childCount).joinToString(" ") { (tile.getChildAt(it) as TextView).text }
            tile.performClick()
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(expected, "$texts -> ${opened.component!!.className.substringAfterLast('.')} ${opened.getStringExtra("Bh9svDBj")}")
            // The visible area of each tile is kept for the check that no two tiles overlap.
            Rect().also { tile.getGlobalVisibleRect(it) }
        }
        // Each tile is on screen and none covers another.
        rects.forEachIndexed { i, r -> assertTrue("$r", !r.isEmpty && rects.drop(i + 1).none { Rect.intersects(r, it) }) }

        // A presentation saved since; a pull down on home's list (a finger's drag) rescans and counts it.
        testutil.waitFor("the start's scan done") { home.findViewById<View>(R.id.progress)!!.visibility != View.VISIBLE }
        // The new file is written only once the first scan is done, so only the refresh can count
        // it.
        testutil.TestFiles.pptx(File(testutil.sharedFolder("Docs"), "talk.pptx"), "Hello")
        // Real animations let the refresh spinner move with the looper clock.
        ShadowView.setUseRealViewAnimations(true)
        val list = home.findViewById<View>(R.id.swipeRefresh)!!
        // All events of one drag share this down time.
        val down = SystemClock.uptimeMillis()
        fun finger(action: Int, y: Int) {
            // Each event is followed by 16 ms of looper time, about one frame.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y.toFloat(), 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        // y runs from 10 to 410 in steps of 20: one DOWN, then 20 MOVEs over 400 px.
        for (y in 10..410 step 20) finger(if (y == 10) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, y)
        // The finger holds at 410 for ten more frames before lifting.
        repeat(10) { finger(MotionEvent.ACTION_MOVE, 410) }
        finger(MotionEvent.ACTION_UP, 410)
        // The spinner settles over the frames the screen draws (each at its time), then the refresh starts.
        val decor = home.window.decorView
        // The views' attach info holds the drawing time read while drawing; it is reached by
        // reflection and set to the current uptime before each of five frames, 100 ms apart, so
        // animations are drawn at the clock's time.
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(decor)
        val frameTime = attachInfo.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }
        val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            frameTime.setLong(attachInfo, SystemClock.uptimeMillis())
            decor.draw(frame)
        }
        // The PPT tile's count turns to "1 files" once the rescan has counted the new
        // presentation.
        testutil.waitFor("the new file counted") { home.findViewById<TextView>(R.id.text_4)!!.text == "1 files" }
    }
}
