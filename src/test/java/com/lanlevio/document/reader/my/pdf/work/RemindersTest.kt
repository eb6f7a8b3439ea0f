/*
 * Runs the reminder work the way App schedules it, as an hourly unique job and as a scan queued on
 * each ACTION_USER_PRESENT, and reads what NotificationHelper posts. The default time zone is
 * shifted so that the local hour is 10, and helpers wait for the start-up scan and then for each
 * unlock's scan to finish before any notification is read. One test checks that the morning
 * reminder (id 1005) appears only while no screen is in the foreground and only once per stored
 * day; the other checks that a new PDF gives the new-documents notification (id 1001), whose tap
 * reaches home. @After restores the zone and removes the rows for files under the Reminders
 * folder.
 */
package com.lanlevio.document.reader.my.pdf.work

import android.app.Activity
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import app.cloud.MmkvHolder
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import kotlinx.coroutines.runBlocking
import adstandin.StandInAds
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testutil.LaunchRoute
import testutil.TestFiles
import java.io.File
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The reminder worker as App schedules it (hourly and at each unlock), posting through NotificationHelper. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    /**
     * The shadow below and the file paths all derive from this application.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications = shadowOf(manager)
    /**
     * The text before Android/data in the first app-specific external directory is the shared
     * storage root: a path ending in Android/data/<package>/files becomes that root plus
     * Reminders.
     */
    private val root = File(ContextCompat.getExternalFilesDirs(app, null)[0].path.substringBefore("Android/data"), "Reminders")
    private val zone = TimeZone.getDefault()

    // A posted reminder preloads the launch ad: let it find none, so no ready ad outlives the test.
    @Before
    fun noAds() {
        StandInAds.noFill = true
    }

    @After
    fun restore() = runBlocking {
        StandInAds.noFill = false
        TimeZone.setDefault(zone)
        val dao = DocumentDatabase.getInstance().getDocDao()
        // Only rows under Reminders are removed, which covers the file the worker found.
        dao.deleteAll(dao.getAll().filter { it.path.startsWith(root.path) })
    }

    /** The worker reads the local hour: move the default zone so that it is 10 o'clock now. */
    private fun atTenOClock() {
        // Whole hours since the epoch, taken modulo 24, give the current UTC hour.
        val utcHour = (System.currentTimeMillis() / 3_600_000L % 24).toInt()
        // Adding 36 keeps the left operand of % non-negative, and the result lies between -12 and
        // 11: UTC hour 22 gives (24 % 24) - 12 = -12, and hour 3 gives (43 % 24) - 12 = 7, both of
        // which make the local hour 10.
        val shift = ((10 - utcHour + 36) % 24) - 12
        // The shift is in hours and SimpleTimeZone takes milliseconds.
        TimeZone.setDefault(SimpleTimeZone(shift * 3_600_000, "test"))
    }

    private val workManager get() = WorkManager.getInstance(app)

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        // The work runs on background threads, so main-looper idling is interleaved with short
        // sleeps until the condition holds or 30 s pass.
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle delivers main-thread callbacks posted by the work that just finished.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every scan the unlock receiver queues carries this tag, so the list grows by one entry per
     * queued scan.
     */
    private fun scans() = workManager.getWorkInfosByTag("com.lanlevio.document.reader.my.pdf_unlock").get()

    /** App schedules the hourly scan; its first run, at once, queues a scan: let that end before the test's own. */
    private fun appStartScanDone() = waitFor("the first hourly run") {
        // single() fails if the unique hourly work was enqueued more than once or not at all.
        val hourly = workManager.getWorkInfosForUniqueWork("com.lanlevio.document.reader.my.pdf_periodic").get().single()
        // A next run more than 30 minutes away shows that the immediate first run is over; the
        // test also needs at least one tagged scan, all of them finished.
        hourly.nextScheduleTimeMillis > System.currentTimeMillis() + 30 * 60_000L && scans().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } }
    }

    /** The user unlocks the phone: the receiver App registered queues the scan worker; wait until it ran. */
    private fun unlock() {
        // Counting first lets the wait tell a scan queued by this unlock from earlier ones.
        val before = scans().size
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        // The broadcast is delivered on the main looper, and the receiver's enqueue happens there.
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("scan after unlock") { scans().let { it.size > before && it.all { w -> w.state.isFinished } } }
    }

    /**
     * Notifications are looked up with a null tag and the given id.
     */
    private fun posted(id: Int): Notification? = notifications.getNotification(null, id)

    @Test
    fun morningReminderPostsInTheBackgroundOnlyAndOnceADay() {
        // The start-up scan has to finish before the zone is moved, or it could post under the
        // shifted hour.
        appStartScanDone()
        atTenOClock()
        // Clearing the stored reminder day makes the morning reminder due again.
        MmkvHolder.remove("key_dont_forgot_time")
        // A resumed activity counts as a screen in the foreground.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        unlock()
        assertNull("no reminder while a screen is in the foreground", posted(1005))

        MmkvHolder.remove("key_dont_forgot_time") // the next day
        // Pausing and stopping the only activity leaves the app in the background, which the
        // reminder needs.
        screen.pause().stop()
        unlock()
        val reminder = posted(1005)
        assertNotNull(reminder)
        assertEquals(app.getString(com.lanlevio.document.reader.my.pdf.R.string.notify_morning_title),
            reminder!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("DocsReminderNotification", reminder.channelId)

        // Notifications are cleared but the stored day is not, so a reminder found after the next
        // unlock could only come from a second post on the same day.
        manager.cancelAll()
        unlock()
        assertNull("once a day", posted(1005))
    }

    @Test
    fun newDocumentFoundByTheWorkerPostsNewDocumentsOpeningHomeOnItsTab() {
        appStartScanDone()
        atTenOClock()
        // The storage directory and MANAGE_EXTERNAL_STORAGE give the worker a shared storage it
        // may scan.
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // The last storage scan time is set to zero before the file is written, so the file is
        // newer than that time.
        MmkvHolder.putLong(0L, "key_storage_scan_time")
        TestFiles.pdf(File(root, "fresh.pdf"), 1, null)
        // An activity is created and then sent to the background, so the notification is posted
        // while the app is in the background.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()

        unlock()

        val notification = posted(1001)
        assertNotNull("new documents notification", notification)
        // savedIntent is the intent wrapped in the notification's PendingIntent, read without
        // sending it.
        val target = shadowOf(notification!!.contentIntent).savedIntent
        assertEquals(MyPDFReaderSplashActivity::class.java.name, target.component!!.className)
        // The from extra tells the splash where the launch came from.
        assertEquals("NOTIFICATION_NEW_DOCS", target.getStringExtra("from"))

        // The tap: the splash routes it to home, on the documents tab.
        val home = LaunchRoute.toHome(target)
        assertEquals("NOTIFICATION_NEW_DOCS", home.intent.getStringExtra("from"))
        // The pager must open on its first page.
        assertEquals(0, home.binding.viewPager.currentItem)
    }
}
