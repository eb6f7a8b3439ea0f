package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.app.Activity
import app.binding.ActionDialogBinding
import app.binding.DialogButtonsBinding
import app.binding.FileRowBinding
import app.binding.SignInBinding
import app.dialog.MessageDialogFragment
import databinding.CloudLoginGuideBinding
import cloudserver.CloudServer
import com.blankj.utilcode.util.Utils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFAccountRemoveActivity
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFLoginActivity
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFFeedbackActivity
import login.ui.LoginSession
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import app.cloud.MmkvHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AccountAndFeedbackTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            CloudServer.start()
        }

        @AfterClass @JvmStatic
        fun restartServer() {
            // A new server knows none of the tokens this app kept.
            CloudServer.stop()
            CloudServer.start()
            MmkvHolder.remove("KEY_USER_TOKEN")
        }
    }

    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }

    private fun sendFeedback(text: String): MyPDFFeedbackActivity {
        val screen = Robolectric.buildActivity(MyPDFFeedbackActivity::class.java).setup().get()
        val b = screen.getBinding() as SignInBinding
        b.inputOne.setText(text)
        b.inputTwo.setText("ann@example.com")
        tap(b.button)
        return screen
    }

    @Test
    fun t1_guestTokenIsReusedAndFeedbackReachesTheServer() {
        MmkvHolder.remove("KEY_USER_TOKEN") // a fresh install
        val guestLogins = CloudServer.count("/user/guest_login")
        val first = sendFeedback("The reader is great")
        waitFor("feedback sent") { first.isFinishing }
        assertEquals(app.getString(R.string.feedback_sent), lastToast())
        val second = sendFeedback("Please add dark mode")
        waitFor("second feedback sent") { second.isFinishing }
        assertEquals(guestLogins + 1, CloudServer.count("/user/guest_login"))
        val sent = CloudServer.feedback.takeLast(2)
        assertEquals(listOf("The reader is great", "Please add dark mode"), sent.map { it.get("content").asString })
        assertEquals("ann@example.com", sent[0].get("contact").asString)
    }

    @Test
    fun t2_googleSignInLogsInShowsTheAccountAndRemovingItLogsOut() {
        GoogleSignIn.setAccountForTest("g-42", "id-token-42", "Ann Example")
        val guide = Robolectric.buildActivity(MyPDFCloudLoginGuideActivity::class.java).setup().get()
        tap((guide.getBinding() as CloudLoginGuideBinding).loginButton)
        val toLogin = shadowOf(guide).nextStartedActivity
        assertEquals(MyPDFLoginActivity::class.java.name, toLogin.component!!.className)
        val login = Robolectric.buildActivity(MyPDFLoginActivity::class.java, toLogin).setup().get()
        tap((login.getBinding() as ActionDialogBinding).positiveButton)
        val signIn = shadowOf(login).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, signIn.intent.component!!.className)
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, signIn.intent).setup().get()
        shadowOf(login).receiveResult(signIn.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        waitFor("login") { login.isFinishing }
        assertEquals(app.getString(R.string.cloud_login_success), lastToast())
        assertTrue(LoginSession.hasActiveSubscription())

        val account = Robolectric.buildActivity(MyPDFAccountRemoveActivity::class.java).setup().get()
        val row = account.getBinding() as FileRowBinding
        assertEquals("Ann Example", row.label.text.toString())
        tap(row.button)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = account.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().single()
        tap((dialog.binding as DialogButtonsBinding).negativeButton)
        waitFor("logoff") { account.isFinishing }
        assertEquals(app.getString(R.string.cloud_logout_success), lastToast())
        assertFalse(LoginSession.hasActiveSubscription())
        assertEquals("", LoginSession.loadUser()!!.accountName)
    }

    @Test
    fun t3_withTheServerStoppedTheNetworkErrorShows() {
        CloudServer.stop()
        val screen = sendFeedback("Anyone there?")
        waitFor("network error") { lastToast() == app.getString(R.string.network_error) }
        assertFalse(screen.isFinishing)
    }
}
