/*
 * Runs the upload dialog directly against the local CloudServer, hosted on a bare
 * FragmentActivity. The cloud list is read through a CloudFilesViewModel created outside any
 * screen. subscribe() waits for a guest token and then verifies a purchase. list() reloads and
 * waits for the server's files, and transfer() shows the dialog and waits until it has dismissed
 * itself. TransferQuota.checkQuotaForFile sits in front of each upload and runs its block only
 * when the file passes.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import androidx.fragment.app.FragmentActivity
import app.cloud.CloudApi
import app.importer.CloudFilesViewModel
import app.transfer.TransferQuota
import app.ui.files.UploadProgressDialog
import cloudserver.CloudServer
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestFiles
import testutil.waitFor
import java.io.File

/** The transfer dialog against the backend, hosted as the reader's upload button hosts it. */
@RunWith(RobolectricTestRunner::class)
class CloudTransferTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            CloudServer.start()
        }

        /** Later tests in this JVM see a free user. */
        @AfterClass @JvmStatic
        fun reset() {
            CloudApi.instance.applyUserInfo(com.google.gson.JsonParser.parseString(
                "{\"subscription_expire_time\":0,\"now_time\":1}").asJsonObject)
        }
    }

    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    /**
     * A plain FragmentActivity is enough to host the dialog through its fragment manager.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val files = CloudFilesViewModel()

    /** A plan the store sold and the backend verified (the paywall's own path is the subscription area's). */
    private fun subscribe() {
        var token: String? = null
        CloudApi.withUserToken { t: String? -> token = t }
        // The guest token is awaited before the purchase is verified, so the verification runs for
        // a user that exists.
        waitFor("guest token") { token != null }
        CloudServer.registerPurchase("pdf_vip_monthly", "purchase-2", "order-2", System.currentTimeMillis() + 86_400_000L)
        val reply = CloudApi.instance.verifyGooglePurchase("pdf_vip_monthly", "purchase-2")!!.execute().body!!.string()
        CloudApi.instance.applyUserInfo(com.google.gson.JsonParser.parseString(reply).asJsonObject.getAsJsonObject("data"))
    }

    private fun list(): List<cloud.CloudEntity> {
        files.loadFiles()
        waitFor("list") { files.loading.value == false }
        return files.files.value!!
    }

    private fun transfer(upload: Boolean, entities: ArrayList<*>?, path: String?) {
        UploadProgressDialog.newInstance(upload, entities, path).show(host.supportFragmentManager)
        // Adds the dialog now; otherwise the wait below could find no dialog before it was ever
        // added and return at once.
        host.supportFragmentManager.executePendingTransactions()
        waitFor("transfer") { host.supportFragmentManager.fragments.none { it is UploadProgressDialog } }
    }

    @After
    fun resetQuota() = CloudServer.setQuota(100L shl 20, 200L shl 20)

    /** Download, share and removal go through the cloud list screen (CloudFilesTest). */
    @Test
    fun fileIsUploadedAndListed() {
        subscribe()
        assertTrue(list().none { it.name == "notes.pdf" })
        val pdf = TestFiles.pdf(File(app.cacheDir, "notes.pdf"), 2, null)
        // The block runs only if the file passes the quota check. It uploads by path, with no
        // entity list.
        TransferQuota.checkQuotaForFile(host, pdf.path) { transfer(true, null, pdf.path) }
        assertEquals(app.getString(R.string.thank_share), lastToast())
        val entity = list().single { it.name == "notes.pdf" }
        // The listed size must equal the local file's length.
        assertEquals(pdf.length(), entity.size)
    }

    @Test
    fun uploadOverTheQuotaIsRefused() {
        subscribe()
        list()
        CloudServer.setQuota(1000, 200L shl 20)
        list()
        val pdf = TestFiles.pdf(File(app.cacheDir, "big.pdf"), 3, null)
        var opened = false
        // With the first quota value lowered to 1000, the check refuses the three-page PDF: the
        // block never runs and the no-space toast shows.
        TransferQuota.checkQuotaForFile(host, pdf.path) { opened = true }
        assertEquals(false, opened)
        assertEquals(app.getString(R.string.tc_alert_no_space_in_file), lastToast())
    }
}
