package testutil

import adstandin.FullScreenAdActivity
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import app.cloud.MmkvHolder
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFNativeAdOpenActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts [first] (a launch of the splash, as a tap on a notification or the widget sends it) and each screen it
 * starts in turn, as Android would, until home; a language is already chosen, so the language screen is skipped.
 * The process starts first ([startProcess]); a launch ad's screen is closed.
 */
object LaunchRoute {
    @JvmStatic
    fun toHome(first: Intent): MainMyPDFActivity {
        startProcess()
        MmkvHolder.putString("key_app_language", "en")
        val started = ArrayList<Activity>()
        var intent = first
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            val screen = Robolectric.buildActivity(cls, intent).setup().get()
            if (screen is MainMyPDFActivity) return screen
            // The launch ad's screen is closed as a user does.
            if (screen is FullScreenAdActivity || screen is MyPDFNativeAdOpenActivity) screen.onBackPressed()
            started.add(screen)
            intent = nextStarted(started, "after ${cls.simpleName}")
        }
    }

    /**
     * What Android does when it starts the app's process and Robolectric leaves out (robolectric#8461): the providers
     * the manifest declares are created (Robolectric creates one on first use of its authority, once per test).
     */
    @JvmStatic
    fun startProcess() {
        val app = RuntimeEnvironment.getApplication()
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            app.contentResolver.acquireContentProviderClient(provider.authority)?.close()
        }
    }

    /** Runs the looper (its clock too) and real background threads until one of [screens] or the app started a screen. */
    @JvmStatic
    fun nextStarted(screens: List<Activity>, what: String): Intent {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            for (a in screens.asReversed()) shadowOf(a).nextStartedActivity?.let { return it }
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no screen was started $what")
    }
}
