package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.os.Looper
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFLoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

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

/**
 * Signs in with Google as a user does: the cloud login guide's button, then the login screen's Google button.
 * Returns the screen the login starts.
 */
fun signInWithGoogle(id: String, name: String): android.content.Intent {
    com.google.android.gms.auth.api.signin.GoogleSignIn.setAccountForTest(id, "id-token-$id", name)
    val guide = Robolectric.buildActivity(MyPDFCloudLoginGuideActivity::class.java).setup().get()
    tap((guide.getBinding() as databinding.CloudLoginGuideBinding).loginButton)
    val login = Robolectric.buildActivity(MyPDFLoginActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
    tap((login.getBinding() as app.binding.ActionDialogBinding).positiveButton)
    val signIn = shadowOf(login).nextStartedActivityForResult
    val hub = Robolectric.buildActivity(SignInHubActivity::class.java, signIn.intent).setup().get()
    shadowOf(login).receiveResult(signIn.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
    waitFor("login") { login.isFinishing }
    return shadowOf(login).nextStartedActivity
}
