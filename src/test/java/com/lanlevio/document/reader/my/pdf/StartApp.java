package com.lanlevio.document.reader.my.pdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (run-app.sh), not a test: surefire's default includes skip it and it asserts nothing.
 * Starts the app as Android does: resolves the MAIN/LAUNCHER activity from the manifest, launches it inside
 * the real Application, runs the main looper, follows every activity that gets started, and prints each
 * screen (activity class and visible texts) with a PNG under target/run/. The launch runs twice in one process:
 * the first run (a device in India: no language chosen yet) stops at the language screen, where the start presses
 * Done as a user would; the activities are then finished and the second run starts from the launcher again, on
 * the state the first run saved. Ads answer "no fill" so the launch ad doesn't hold the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rIN-w360dp-h640dp-xhdpi")
public class StartApp {
    private static final int MAX_SCREENS = 8;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private int screen = 0;

    /** The backend replacement, before the Application starts; it points the app's settings at itself. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("[start] cloud server " + cloudserver.CloudServer.start());
    }

    @Test
    public void start() throws Exception {
        File outDir = new File(System.getProperty("run.out", "target/run"));
        outDir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("[start] the manifest names no MAIN/LAUNCHER activity");
            return;
        }
        launch.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adstandin.StandInAds.noFill = true;
        // A device has its primary shared storage; Robolectric starts without one.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        testutil.LaunchRoute.startProcess();
        for (int run = 1; run <= 2; run++) {
            System.out.println("[start] launch " + run);
            if (!follow(app, new Intent(launch), outDir)) return;
            for (ActivityController<? extends Activity> c : controllers) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
            controllers.clear();
            settle();
        }
    }

    /** Follows the started activities from [first]; false when one of them is not in the build. */
    private boolean follow(Application app, Intent first, File outDir) throws Exception {
        List<Activity> started = new ArrayList<>();
        Intent next = first;
        for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
            String name = next.getComponent() != null ? next.getComponent().getClassName() : String.valueOf(next);
            Class<? extends Activity> cls = activityClass(name);
            if (cls == null) {
                System.out.println("[start] " + name + " is not in the build yet");
                return false;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            controllers.add(controller);
            Activity activity = controller.get();
            started.add(activity);
            next = null;
            for (int wait = 0; wait < 10 && next == null; wait++) {
                settle();
                next = nextStarted(app, started);
            }
            show(++screen, activity, outDir);
            if (next == null) next = pressDone(activity, app, started);
        }
        return true;
    }

    /** On the language screen, presses Done (the language offered first) as a user would. */
    private static Intent pressDone(Activity activity, Application app, List<Activity> started) throws Exception {
        View done = activity.findViewById(activity.getResources().getIdentifier("done_button", "id", app.getPackageName()));
        if (done == null || !done.isShown()) return null;
        System.out.println("[start] pressing " + ((TextView) done).getText() + " on " + activity.getClass().getSimpleName());
        done.performClick();
        settle();
        return nextStarted(app, started);
    }

    /** Runs the main looper and gives background work a moment, as a device would between frames. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static Intent nextStarted(Application app, List<Activity> started) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Intent intent = shadowOf(started.get(i)).getNextStartedActivity();
            if (intent != null) return intent;
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void show(int screen, Activity activity, File outDir) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("[screen " + screen + "] " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        for (String t : texts) System.out.println("    " + t);
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(outDir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    -> " + png.getPath());
        }
    }

    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
