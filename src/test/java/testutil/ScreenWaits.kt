package testutil

import android.app.AppOpsManager
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Idles the main looper until the check holds (the screens' work runs on background threads). */
fun waitFor(what: String, timeoutMs: Long = 60_000, check: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!check()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
        Thread.sleep(20)
    }
}

/** The scan's record of a PDF file, under the given id. */
fun pdfEntity(id: Long, file: File) = DocEntity(name = file.nameWithoutExtension, path = file.path, size = file.length(),
    date = file.lastModified(), updateTime = file.lastModified(), type = "PDF").also { it.id = id }

/**
 * A user's next tap on [view]: the tap debounces (ClickUtil, 500 ms) first forget the last tap, as the pause between a
 * user's taps would (they keep it across tests, while each test's looper clock starts again).
 */
fun tap(view: View) {
    for (debounce in listOf(util.ClickUtil::class.java, ak.ClickUtil::class.java)) {
        debounce.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }
    assertTrue("$view is not on the screen", view.isShown && view.getGlobalVisibleRect(Rect()))
    assertTrue(view.performClick())
}

/** Shared storage as on a device, with all-files access granted: the folder [name] on it, where the app's scan looks. */
fun sharedFolder(name: String): File {
    val app = RuntimeEnvironment.getApplication()
    ShadowEnvironment.addExternalDir("sdcard")
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
    )
    // The storage root is the folder that holds Android/data (under Robolectric not getExternalStorageDirectory()).
    return File(ContextCompat.getExternalFilesDirs(app, null)[0].path.substringBefore("Android/data"), name)
}
