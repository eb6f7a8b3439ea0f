package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until the condition holds (network calls run on OkHttp's threads). */
fun waitFor(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A user's tap, not a double tap: the screens' double-tap guard lets it through. */
fun tap(view: android.view.View) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    // Each test starts the clock afresh, while the guard remembers the last tap of the JVM.
    util.ClickUtil::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    assertTrue("tap not taken", view.performClick())
    shadowOf(Looper.getMainLooper()).idle()
}

/** Text of the last toast (the app's ToastUtils puts it in the toast's message view). */
fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.let { toast ->
    toast.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
        ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
}
