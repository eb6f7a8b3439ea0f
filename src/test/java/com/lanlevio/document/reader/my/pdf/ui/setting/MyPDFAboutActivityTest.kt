package com.lanlevio.document.reader.my.pdf.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.lanlevio.document.reader.my.pdf.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The about screen (J23): its two rows open the privacy policy and the terms in a browser; the icon closes it. */
@RunWith(RobolectricTestRunner::class)
class MyPDFAboutActivityTest {
    @Test
    fun rowsOpenPrivacyAndTermsAndTheIconCloses() {
        util.ClickUtil::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        val about = Robolectric.buildActivity(MyPDFAboutActivity::class.java).setup().get()
        val opened = ArrayList<Intent>()
        for (id in listOf(R.id.titleText, R.id.messageText)) {
            about.findViewById<View>(id)!!.performClick()
            opened.add(shadowOf(about).nextStartedActivity)
            // Taps closer than 500 ms to the last one are dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(listOf(Intent.ACTION_VIEW, Intent.ACTION_VIEW), opened.map { it.action })
        assertEquals(
            listOf(Uri.parse("https://docs.example/privacy-policy"), Uri.parse("https://docs.example/terms-of-service")),
            opened.map { it.data }
        )
        about.findViewById<View>(R.id.icon)!!.performClick()
        assertTrue(about.isFinishing)
    }
}
