/*
 * Drives the feedback screen and the account screens against a local CloudServer under
 * Robolectric. The tests check toasts, the screens each tap starts, and the server's request
 * counts. The methods run in name order and share one server and one stored user token. t1 starts
 * from no token, t2 and t3 sign in with Google and leave through the account screen, and t4 stops
 * the server, so it has to run last. Each request check compares a count taken before an action
 * with the count after it.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.app.Activity
import app.binding.DialogButtonsBinding
import app.binding.FileRowBinding
import app.binding.SignInBinding
import app.dialog.MessageDialogFragment
import cloudserver.CloudServer
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFAccountRemoveActivity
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
import testutil.waitFor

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
            // With the token gone, the next class starts like the fresh install in t1, on a server
            // that is running again.
            MmkvHolder.remove("KEY_USER_TOKEN")
        }
    }

    /**
     * JUnit builds a new instance for each test, so Utils gets the application before any of that
     * test's screens are built.
     */
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }

    /**
     * Fills the form with the message in inputOne and a contact address in inputTwo, then taps
     * send. The screen is returned so the caller can wait for it to finish on success, or check
     * that it stayed open on failure.
     */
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
        // Counted before the first send. Exactly one more guest login after both sends shows that
        // the second feedback reused the first one's token: with N before, N + 1 after.
        val guestLogins = CloudServer.count("/user/guest_login")
        val first = sendFeedback("The reader is great")
        waitFor("feedback sent") { first.isFinishing }
        assertEquals(app.getString(R.string.feedback_sent), lastToast())
        val second = sendFeedback("Please add dark mode")
        waitFor("second feedback sent") { second.isFinishing }
        assertEquals(guestLogins + 1, CloudServer.count("/user/guest_login"))
        // takeLast(2) gives the two newest records in the order they were sent, so index 0 is the
        // first message together with its contact.
        val sent = CloudServer.feedback.takeLast(2)
        assertEquals(listOf("The reader is great", "Please add dark mode"), sent.map { it.get("content").asString })
        assertEquals("ann@example.com", sent[0].get("contact").asString)
    }

    /** Home's avatar picture: the screen a tap on it starts. */
    private fun tapAvatar(): android.content.Intent {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard") // a device's shared storage
        val home = Robolectric.buildActivity(MainMyPDFActivity::class.java).setup().get()
        tap(home.requireViewById(R.id.imageOne))
        // The tap starts a screen instead of showing one in place; its Intent is returned for the
        // caller to check or launch.
        return shadowOf(home).nextStartedActivity
    }

    /** Home's avatar picture, for a signed-in user: the account screen, showing the user. */
    private fun openAccount(): MyPDFAccountRemoveActivity {
        val toAccount = tapAvatar()
        assertEquals(MyPDFAccountRemoveActivity::class.java.name, toAccount.component!!.className)
        // Built from the same Intent, so the account screen receives whatever the home screen put
        // into it.
        return Robolectric.buildActivity(MyPDFAccountRemoveActivity::class.java, toAccount).setup().get()
    }

    @Test
    fun t2_googleSignInOpensTheCloudListAndTheAccountScreenLogsOut() {
        // A guest's tap on the picture leads to the login guide.
        assertEquals(MyPDFCloudLoginGuideActivity::class.java.name, tapAvatar().component!!.className)
        // Returns the Intent the login screen starts next; the test expects it to target the cloud
        // list.
        val toList = signInWithGoogle("g-42", "Ann Example")
        assertEquals(app.getString(R.string.cloud_login_success), lastToast())
        assertEquals(MyPDFCloudFilesActivity::class.java.name, toList.component!!.className)
        assertTrue(LoginSession.hasActiveSubscription())

        val account = openAccount()
        assertEquals("Ann Example", (account.getBinding() as FileRowBinding).label.text.toString())
        // Logout count taken before the tap; a successful logout adds one request and finishes the
        // account screen.
        val logouts = CloudServer.count("/user/logout")
        tap(account.requireViewById(R.id.logoutButton))
        waitFor("logout") { account.isFinishing }
        assertEquals(logouts + 1, CloudServer.count("/user/logout"))
        assertEquals(app.getString(R.string.cloud_logout_success), lastToast())
        assertFalse(LoginSession.hasActiveSubscription())
    }

    @Test
    fun t3_removingTheAccountLogsOff() {
        signInWithGoogle("g-43", "Bob Example")
        val account = openAccount()
        val row = account.getBinding() as FileRowBinding
        assertEquals("Bob Example", row.label.text.toString())
        val logoffs = CloudServer.count("/user/logoff")
        tap(row.button)
        // single() fails the test unless exactly one confirmation dialog is showing.
        val dialog = account.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().single()
        tap((dialog.binding as DialogButtonsBinding).negativeButton)
        waitFor("logoff") { account.isFinishing }
        assertEquals(logoffs + 1, CloudServer.count("/user/logoff"))
        assertEquals("Signed out", lastToast())
        assertFalse(LoginSession.hasActiveSubscription())
        // After log-off the stored user still loads, but its account name is empty.
        assertEquals("", LoginSession.loadUser()!!.accountName)
    }

    @Test
    fun t4_withTheServerStoppedTheNetworkErrorShows() {
        // The send has no server to reach; the class teardown starts the server again.
        CloudServer.stop()
        val screen = sendFeedback("Anyone there?")
        waitFor("network error") { lastToast() == app.getString(R.string.network_error) }
        // Unlike the success path in t1, the screen is not finishing after the error.
        assertFalse(screen.isFinishing)
    }
}
