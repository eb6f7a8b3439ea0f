/*
 * Starts the app from the launcher and waits until the Firebase token has been uploaded to
 * CloudServer and stored under KEY_FCM_TOKEN. The request count for /user/push_token is read
 * before the launch and must rise by exactly one.
 */
package com.lanlevio.document.reader.my.pdf.work

import android.content.Intent
import android.os.Looper
import app.cloud.MmkvHolder
import cloudserver.CloudServer
import com.google.firebase.messaging.FirebaseMessaging
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testutil.LaunchRoute

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // The server is started once for the class, before any test runs.
            CloudServer.start()
        }
    }

    /** A first start from the launcher: Firebase hands its token to the app's messaging service; no test call. */
    @Test
    fun theTokenHandedInAtStartIsUploadedAndKeptOnceTheBackendTookIt() {
        // Clearing the stored token makes the token handed in at start count as new, so it is
        // uploaded.
        MmkvHolder.remove("KEY_FCM_TOKEN")
        // Recording the count first lets the final check ignore uploads made by earlier tests.
        val countBefore = CloudServer.count("/user/push_token")
        // This is the token that the launch should hand to the messaging service and that the app
        // should then store.
        val token = FirebaseMessaging.getInstance().token.result
        ShadowEnvironment.addExternalDir("sdcard")
        LaunchRoute.toHome(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), MyPDFReaderSplashActivity::class.java))
        // The upload runs off the main thread, so the loop keeps idling the main looper and sleeps
        // 20 ms between checks for up to 60 s.
        val deadline = System.currentTimeMillis() + 60_000
        while (MmkvHolder.getString("KEY_FCM_TOKEN", "") != token) {
            check(System.currentTimeMillis() < deadline) { "token not kept" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A count one higher than before means a single upload for the new token.
        assertEquals(countBefore + 1, CloudServer.count("/user/push_token"))
    }
}
