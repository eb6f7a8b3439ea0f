package com.lanlevio.document.reader.my.pdf.ui.cloud

import androidx.fragment.app.FragmentActivity
import app.cloud.CloudApi
import app.importer.CloudFilesViewModel
import app.transfer.TransferQuota
import app.ui.files.UploadProgressDialog
import cloudserver.CloudServer
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.R
import databinding.CloudShareBinding
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestFiles
import java.io.File
import java.net.URL

/**
 * The transfer dialog and the share screen against the backend, hosted as the reader's upload
 * button and the cloud list host them (those screens join in a later wave).
 */
@RunWith(RobolectricTestRunner::class)
class CloudTransferTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            CloudServer.start()
        }

        /** Later tests in this JVM see a free user and none of the downloaded documents. */
        @AfterClass @JvmStatic
        fun reset() {
            CloudServer.setQuota(100L shl 20, 200L shl 20)
            CloudApi.instance.applyUserInfo(com.google.gson.JsonParser.parseString(
                "{\"subscription_expire_time\":0,\"now_time\":1}").asJsonObject)
            kotlinx.coroutines.runBlocking {
                val dao = com.lanlevio.document.reader.my.pdf.db.DocumentDatabase.getInstance().getDocDao()
                dao.deleteAll(dao.getAll().filter { it.name.startsWith("notes") })
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val files = CloudFilesViewModel()

    /** A plan the store sold and the backend verified (the paywall's own path is the subscription area's). */
    private fun subscribe() {
        var token: String? = null
        CloudApi.withUserToken { t: String? -> token = t }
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
        host.supportFragmentManager.executePendingTransactions()
        waitFor("transfer") { host.supportFragmentManager.fragments.none { it is UploadProgressDialog } }
    }

    @Test
    fun fileIsUploadedListedDownloadedSharedAndDeleted() {
        subscribe()
        assertTrue(list().none { it.name == "notes.pdf" })
        val pdf = TestFiles.pdf(File(app.cacheDir, "notes.pdf"), 2, null)
        TransferQuota.checkQuotaForFile(host, pdf.path) { transfer(true, null, pdf.path) }
        assertEquals(app.getString(R.string.thank_share), lastToast())
        val entity = list().single { it.name == "notes.pdf" }
        assertEquals(pdf.length(), entity.size)

        transfer(false, arrayListOf(entity), null)
        assertEquals(app.getString(R.string.import_success), lastToast())
        assertArrayEquals(pdf.readBytes(), File(app.filesDir, "notes.pdf").readBytes())

        val share = Robolectric.buildActivity(MyPDFCloudShareActivity::class.java,
            android.content.Intent(app, MyPDFCloudShareActivity::class.java).putExtra("CLOUD_FILE_ENTITY_TAG", entity)).setup().get()
        val text = (share.getBinding() as CloudShareBinding).shareText
        waitFor("share link") { text.text.isNotEmpty() }
        assertArrayEquals(pdf.readBytes(), URL(text.text.lines().first { it.startsWith("http") }).readBytes())

        files.files.value!!.forEach { it.selected = it.id == entity.id }
        files.deleteSelected()
        assertTrue(list().none { it.id == entity.id })
    }

    @Test
    fun uploadOverTheQuotaIsRefused() {
        subscribe()
        list()
        CloudServer.setQuota(1000, 200L shl 20)
        list()
        val pdf = TestFiles.pdf(File(app.cacheDir, "big.pdf"), 3, null)
        var opened = false
        TransferQuota.checkQuotaForFile(host, pdf.path) { opened = true }
        assertEquals(false, opened)
        assertEquals(app.getString(R.string.tc_alert_no_space_in_file), lastToast())
    }
}
