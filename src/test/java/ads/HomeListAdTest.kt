package ads

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.binding.MainScreenBinding
import app.cloud.MmkvHolder
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The home screen's file list gets its native ad row (FileListAdController) once an interstitial has been shown. */
@RunWith(RobolectricTestRunner::class)
class HomeListAdTest {
    @After
    fun tearDown() {
        MmkvHolder.remove("f2_y3SstF")
    }

    @Test
    fun nativeAdIsBoundAboveTheHomeListAfterTheFirstInterstitial() {
        val app = RuntimeEnvironment.getApplication()
        // All-files access granted, so home goes straight to its list.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
        )
        // The time the last interstitial was shown, as InterstitialAdManager2 stores it.
        MmkvHolder.putLong(System.currentTimeMillis(), "f2_y3SstF")

        val home = Robolectric.buildActivity(MainMyPDFActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val row = (home.getBinding() as MainScreenBinding).pageFrame
        assertEquals(View.VISIBLE, row.visibility)
        assertTrue(row.findViewById<TextView>(R.id.native_ad_title)!!.text.startsWith("Ad "))
    }
}
