package com.lanlevio.document.reader.my.pdf.work

import android.os.Looper
import app.cloud.MmkvHolder
import cloudserver.CloudServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            CloudServer.start()
        }
    }

    @Test
    fun newPushTokenIsUploadedAndKeptOnceTheBackendTookIt() {
        MmkvHolder.remove("KEY_FCM_TOKEN")
        val countBefore = CloudServer.count("/user/push_token")
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("push-token-1")
        val deadline = System.currentTimeMillis() + 60_000
        while (MmkvHolder.getString("KEY_FCM_TOKEN", "") != "push-token-1") {
            check(System.currentTimeMillis() < deadline) { "token not kept" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(countBefore + 1, CloudServer.count("/user/push_token"))
    }
}
