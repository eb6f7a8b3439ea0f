/*
 * Drives the onboarding screens one activity at a time: each test builds a screen, runs the main
 * looper, then reads the next started intent from that screen's shadow and builds the screen it
 * names. The cloud server starts once for the class and answers the status fetch; the ads no-fill
 * flag is reset after each test so it cannot leak into the next. Tests cover the welcome route
 * through the permission and five intro pages, Back during the ad load, the intro pager, the three
 * status answers and the reminder alarm.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevio.document.reader.my.pdf.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import adstandin.StandInAds;
import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    @After
    public void ads() {
        StandInAds.noFill = false;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every post due in that window;
        // idle(600) runs anything delayed by up to 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T launch(Class<T> type, Intent started) {
        // Checking the class first makes a wrong route fail here with both names, not somewhere
        // inside the build.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        // Runs what the screen posted while it was set up, so its first state is in place before
        // the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T next(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        // Each intro page finishes itself when it moves on; the next page is built from the intent
        // it started.
        assertTrue(from.isFinishing());
        return launch(type, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void welcomeLeadsThroughPermissionAndIntroPagesToLanguage() {
        // With exact alarms refused, granting sends the user to the system's alarm setting; they
        // are allowed before the result comes back, as if the user had switched them on there.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(600);
        // the interstitial's placeholder unit id is refused; the welcome moves on
        MyPDFPermissionRequestActivity permission =
                launch(MyPDFPermissionRequestActivity.class, shadowOf(welcome).getNextStartedActivity());

        // The screen asks for notifications on its own when it opens, before any tap.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        permission.findViewById(R.id.gmibtnGrantPermission).performClick();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Handing back the settings result is what lets the permission screen go on to intro one.
        shadowOf(permission).receiveResult(settings, Activity.RESULT_OK, null);
        MyPDFMainIntroAppActivity intro1 =
                launch(MyPDFMainIntroAppActivity.class, shadowOf(permission).getNextStartedActivity());

        MyPDFMainIntroApp2Activity intro2 = next(intro1, R.id.tv_next_intro, MyPDFMainIntroApp2Activity.class);
        MyPDFMainIntroApp3Activity intro3 = next(intro2, R.id.tv_next_intro, MyPDFMainIntroApp3Activity.class);
        assertEquals("Easily merge and split files", ((TextView) intro3.findViewById(R.id.tilte_tv_intro)).getText());
        MyPDFMainIntroApp4Activity intro4 = next(intro3, R.id.tv_next_intro, MyPDFMainIntroApp4Activity.class);
        MyPDFMainIntroApp5Activity intro5 = next(intro4, R.id.tv_next_intro, MyPDFMainIntroApp5Activity.class);
        assertEquals("Easy to edit", ((TextView) intro5.findViewById(R.id.tilte_tv_intro)).getText());
        // Only the class name of the language screen is checked; it is not built.
        intro5.findViewById(R.id.tv_next_intro).performClick();
        assertEquals("com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLanguageActivity",
                shadowOf(intro5).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeLeftWithBackWhileTheAdLoadsOpensNothingMore() {
        // resumed, the ad still loading (making it visible would run the load's answer at once)
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().start().postCreate(null).resume().get();
        // what Back does while the window is not shown yet
        welcome.onBackPressed();
        // Back finishes the welcome at once, and 600 ms of looper time then passes without any
        // screen being started.
        assertTrue(welcome.isFinishing());
        idle(600);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void introPagerPagesThroughFiveFragmentsToIntroOne() {
        MainIntroActivity pager = Robolectric.buildActivity(MainIntroActivity.class).setup().get();
        Button next = pager.findViewById(R.id.btn_next);
        // Four taps move from the first fragment to the fifth; the idle lets each page change
        // settle before the next tap.
        for (int i = 0; i < 4; i++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On the fifth page the button reads "Get Started", and one more tap leaves the pager for
        // intro one.
        assertEquals("Get Started", next.getText());
        next.performClick();
        assertEquals(MyPDFMainIntroAppActivity.class.getName(),
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each call registers a new status for the app's package with a package name made from value,
     * so the stored name shows that this call's fetch arrived and not an earlier one.
     */
    private static Welcome2NewActivity welcomeWithStatus(long value) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        String newPackage = "com.example.newapp" + value;
        CloudServer.setStatus(app.getPackageName(), value, newPackage, "dev" + value);
        StandInAds.noFill = true;
        Welcome2NewActivity welcome = Robolectric.buildActivity(Welcome2NewActivity.class).setup().get();
        // The preference file and key names are used as they stand; the fetch is done once the new
        // package name is stored there.
        BooleanSupplier fetched = () -> newPackage.equals(app.getSharedPreferences("allmypdfadserDataStt", 0)
                .getString("allmypdfadsappPackageName", ""));
        // Up to 200 rounds of 25 ms give background work about five seconds of real time, idling
        // the looper each round for callbacks it posts.
        for (int i = 0; i < 200 && !fetched.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("status not fetched", fetched.getAsBoolean());
        // Ten seconds of looper time then let any delayed step after the fetch run.
        idle(10_000);
        return welcome;
    }

    @Test
    public void statusCheckContinuesFinishesOrAsksToInstallTheNewApp() throws Exception {
        // Status 0 goes on to the permission screen.
        Welcome2NewActivity go = welcomeWithStatus(0);
        assertEquals(MyPDFPermissionRequestActivity.class.getName(),
                shadowOf(go).getNextStartedActivity().getComponent().getClassName());

        // Status 2 closes the app: no screen and no dialog. It is checked before status 1, so the
        // latest dialog is still empty here.
        Welcome2NewActivity closed = welcomeWithStatus(2);
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Status 1 keeps the screen open behind a dialog whose positive button opens the store
        // page of the package built with value 1 and then finishes.
        Welcome2NewActivity moved = welcomeWithStatus(1);
        assertFalse(moved.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This app is Removed from play store. Please install our new app, thanks",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.newapp1",
                shadowOf(moved).getNextStartedActivity().getDataString());
        assertTrue(moved.isFinishing());
    }

    @Test
    public void reminderAlarmOfIntroOnePostsTheNotification() throws Exception {
        // Exact alarms are allowed, so building intro one schedules the reminder alarm that is
        // read next.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MyPDFMainIntroAppActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm is set for later, and its pending intent targets NotificationReceiver.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is there before the alarm fires, so the one found afterwards comes from
        // the send.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver posts notification id 1 on its channel, and tapping it opens the welcome
        // screen.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("CustomNotificationChannel", posted.getChannelId());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
