// Pending (not compiled): the cloud list screen end to end, for when FileOpener, TipView, MyPDFDocSearchActivity and
// MyPDFSubscriptionActivity compile and the files held out of in-build.txt by the cloud area join (see its report).
package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CloudFileDetailBinding
import app.binding.DialogButtonsBinding
import app.cloud.CloudApi
import app.cloud.MmkvHolder
import app.dialog.MessageDialogFragment
import app.ui.files.CloudFileDetailFragment
import app.ui.files.UploadProgressDialog
import cloudserver.CloudServer
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.R
import databinding.CloudShareBinding
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestFiles
import java.io.File
import java.io.RandomAccessFile
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CloudFilesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            CloudServer.start()
        }

        @AfterClass @JvmStatic
        fun resetQuota() {
            CloudServer.setQuota(100L shl 20, 200L shl 20)
        }
    }

    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }

    /** A plan the store sold and the backend verified (the paywall's own path is the subscription area's). */
    private fun subscribe() {
        var token: String? = null
        CloudApi.withUserToken { t: String? -> token = t }
        waitFor("guest token") { token != null }
        CloudServer.registerPurchase("pdf_vip_monthly", "purchase-1", "order-1", System.currentTimeMillis() + 86_400_000L)
        val reply = CloudApi.instance.verifyGooglePurchase("pdf_vip_monthly", "purchase-1")!!.execute().body!!.string()
        CloudApi.instance.applyUserInfo(com.google.gson.JsonParser.parseString(reply).asJsonObject.getAsJsonObject("data"))
    }

    private fun openList(): MyPDFCloudFilesActivity {
        val screen = Robolectric.buildActivity(MyPDFCloudFilesActivity::class.java).setup().get()
        waitFor("list") { (screen.viewModel as app.importer.CloudFilesViewModel).loading.value == false }
        return screen
    }

    private fun pick(screen: MyPDFCloudFilesActivity, file: File) {
        tap(screen.requireViewById(R.id.uploadButton))
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun rows(screen: MyPDFCloudFilesActivity) = screen.requireViewById<RecyclerView>(R.id.recyclerView).also {
        it.measure(0, 0); it.layout(0, 0, 1080, 1920)
    }

    private fun openSheet(screen: MyPDFCloudFilesActivity): CloudFileDetailBinding {
        tap(rows(screen).getChildAt(0))
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<CloudFileDetailFragment>().single()
        return sheet.binding!!
    }

    private fun noDialog(screen: MyPDFCloudFilesActivity) =
        screen.supportFragmentManager.fragments.none { it is UploadProgressDialog }

    @Test
    fun fileIsUploadedListedDownloadedSharedAndDeleted() {
        subscribe()
        val screen = openList()
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.emptyText).visibility)
        val pdf = TestFiles.pdf(File(app.cacheDir, "report.pdf"), 2, null)
        pick(screen, pdf)
        waitFor("upload and new list") { noDialog(screen) && rows(screen).adapter!!.itemCount == 1 && (screen.viewModel as app.importer.CloudFilesViewModel).loading.value == false }
        assertEquals(app.getString(R.string.thank_share), lastToast())
        val row = rows(screen).getChildAt(0)
        assertEquals("report.pdf", row.requireViewById<TextView>(R.id.itemNameText).text.toString())

        // Download: the file comes back with the same bytes.
        tap(openSheet(screen).downloadLocalTxt)
        waitFor("download") { noDialog(screen) && lastToast() == app.getString(R.string.import_success) }
        assertArrayEquals(pdf.readBytes(), File(app.filesDir, "report.pdf").readBytes())

        // Share: the share screen shows a link that serves the file.
        tap(openSheet(screen).downloadOtherTxt)
        val share = Robolectric.buildActivity(MyPDFCloudShareActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val shareBinding = share.getBinding() as CloudShareBinding
        waitFor("share link") { shareBinding.shareText.text.isNotEmpty() }
        val link = shareBinding.shareText.text.lines().first { it.startsWith("http") }
        assertArrayEquals(pdf.readBytes(), URL(link).readBytes())

        // Remove, confirmed: the list is empty again.
        tap(openSheet(screen).primaryOptionTxt)
        val confirm = screen.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().single()
        tap((confirm.binding as DialogButtonsBinding).positiveButton)
        waitFor("removal") { rows(screen).adapter!!.itemCount == 0 && (screen.viewModel as app.importer.CloudFilesViewModel).loading.value == false }
    }

    @Test
    fun uploadsOverTheQuotaOr20MbAreRefused() {
        subscribe()
        CloudServer.setQuota(1000, 200L shl 20)
        val screen = openList()
        pick(screen, TestFiles.pdf(File(app.cacheDir, "big.pdf"), 3, null))
        assertEquals(app.getString(R.string.tc_alert_no_space_in_file), lastToast())

        val huge = File(app.cacheDir, "huge.pdf")
        RandomAccessFile(huge, "rw").use { it.setLength(20L * 1024 * 1024 + 1) }
        pick(screen, huge)
        assertEquals("Files over 20MB can't be uploaded", lastToast())
        assertEquals(true, noDialog(screen))
    }
}
