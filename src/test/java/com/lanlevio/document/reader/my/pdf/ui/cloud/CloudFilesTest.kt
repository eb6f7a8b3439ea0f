/*
 * Exercises the cloud file list and the local-document tabs it opens for uploads, against the
 * local CloudServer under Robolectric. Every test starts with shared storage present, all-files
 * access granted and a guest token fetched. Every test ends by restoring the default quota, a free
 * plan and the document table. Helpers build the screens and lay out their RecyclerViews at a
 * fixed 1080 by 1920 so rows get view holders, then tap those rows. subscribe() gives the user a
 * verified plan, which the detail sheet's download and share need. Results are read back from row
 * status text, toasts, the server and the written files.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.app.Activity
import android.app.AppOpsManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CloudFileDetailBinding
import app.binding.DialogButtonsBinding
import app.binding.ListContainerBinding
import app.cloud.CloudApi
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.dialog.MessageDialogFragment
import app.importer.CloudFilesViewModel
import app.importer.ImportViewModel
import app.model.DocumentItem
import app.ui.files.CloudFileDetailFragment
import app.ui.files.UploadProgressDialog
import cloudserver.CloudServer
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import databinding.CloudShareBinding
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor
import org.robolectric.shadows.ShadowEnvironment
import testutil.MediaStoreProvider
import testutil.TestFiles
import java.io.File
import java.io.RandomAccessFile
import java.net.URL

/** The cloud list screen and its upload tabs (local documents by type, each row uploads its file). */
@RunWith(RobolectricTestRunner::class)
class CloudFilesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            CloudServer.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    /**
     * One DAO from the database singleton, used both by the helper that saves documents and by the
     * cleanup.
     */
    private val dao = DocumentDatabase.getInstance().getDocDao()

    @Before
    fun setUp() {
        // The tabs list documents once all-files access is granted.
        ShadowEnvironment.addExternalDir("sdcard")
        // Grants MANAGE_EXTERNAL_STORAGE through the AppOps shadow for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        var token: String? = null
        // The token arrives through a callback, possibly later, so it is polled until set. The
        // test's requests then run as a guest user.
        CloudApi.withUserToken { t: String? -> token = t }
        waitFor("guest token") { token != null }
    }

    /** The next test sees the default quota, a free user and none of these documents. */
    @After
    fun reset() = runBlocking {
        // 100L shl 20 is 104,857,600 bytes (100 MiB) and 200L shl 20 is 200 MiB;
        // uploadsOver20MbOrTheQuotaAreRefused lowers the first value.
        CloudServer.setQuota(100L shl 20, 200L shl 20)
        // An expiry time of 0 against a server time of 1 is already past, which puts the session
        // back on the free plan.
        CloudApi.instance.applyUserInfo(com.google.gson.JsonParser.parseString(
            "{\"subscription_expire_time\":0,\"now_time\":1}").asJsonObject)
        shadowOf(android.os.Looper.getMainLooper()).idle() // the posted plan state reaches the session
        // Deletes only the documents these tests save: names beginning with report, plus big and
        // huge.
        dao.deleteAll(dao.getAll().filter { it.name.startsWith("report") || it.name in listOf("big", "huge") })
        DocumentScanner.removeMissing()
    }

    /** A plan the store sold and the backend verified (the sheet's download and share need one). */
    private fun subscribe() {
        // The purchase expires 86,400,000 ms (one day) after now, so the plan is active for the
        // whole test.
        CloudServer.registerPurchase("pdf_vip_monthly", "purchase-1", "order-1", System.currentTimeMillis() + 86_400_000L)
        // execute() runs the verification synchronously on the test thread. The reply's data
        // object is then applied as the user info.
        val reply = CloudApi.instance.verifyGooglePurchase("pdf_vip_monthly", "purchase-1")!!.execute().body!!.string()
        CloudApi.instance.applyUserInfo(com.google.gson.JsonParser.parseString(reply).asJsonObject.getAsJsonObject("data"))
    }

    /** A document the app already knows (the home scan stores it). */
    private fun localDocument(file: File) = file.also {
        // runBlocking waits for the save, so the document is in the table before any tab lists it.
        // The file passed in is returned unchanged.
        runBlocking { DocumentDatabase.saveEntity(DocEntity.fromFile(it, FileType.PDF, 0)) }
    }

    private fun viewModel(screen: MyPDFCloudFilesActivity) = screen.viewModel as CloudFilesViewModel

    /** The list a Google sign-in leads to. */
    private fun openList(): MyPDFCloudFilesActivity {
        // Built from the Intent the Google sign-in starts, so the list opens for a signed-in user.
        val screen = Robolectric.buildActivity(MyPDFCloudFilesActivity::class.java, signInWithGoogle("g-7", "Cy Example")).setup().get()
        // Waits for the first load to end before any assertion reads the list.
        waitFor("list") { viewModel(screen).loading.value == false }
        return screen
    }

    private fun openTabs(): MyPDFCloudLocalFilesActivity =
        Robolectric.buildActivity(MyPDFCloudLocalFilesActivity::class.java).setup().get()

    /** The row of the PDF tab that shows file, and its item. */
    private fun row(tabs: MyPDFCloudLocalFilesActivity, file: File): Pair<View, DocumentItem> {
        // The tab fills asynchronously, so the test waits until fragments[0], the PDF tab, lists
        // the file's path.
        waitFor("PDF tab filled") { tabs.fragments[0]?.docList?.any { it.entity.path == file.path } == true }
        val fragment = tabs.fragments[0]!!
        val list = (fragment.binding as ListContainerBinding).listView
        // A detached RecyclerView creates rows only when it is measured and laid out. Exactly 1080
        // by 1920 gives holders to the rows within that height, so
        // findViewHolderForAdapterPosition can return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val position = fragment.docList.indexOfFirst { it.entity.path == file.path }
        // The item comes back with its view, so tests can wait on the item's state and read the
        // status the view shows.
        return list.findViewHolderForAdapterPosition(position)!!.itemView to fragment.docList[position]
    }

    /**
     * A row shows its upload status in dateText.
     */
    private fun status(row: View) = row.requireViewById<TextView>(R.id.dateText).text.toString()

    private fun rows(screen: MyPDFCloudFilesActivity) = screen.requireViewById<RecyclerView>(R.id.recyclerView).also {
        // measure(0, 0) passes unspecified specs. The layout at 1080 by 1920 then makes the
        // visible rows exist as children.
        it.measure(0, 0); it.layout(0, 0, 1080, 1920)
    }

    private fun openSheet(screen: MyPDFCloudFilesActivity): CloudFileDetailBinding {
        // Taps the first row. single() fails unless exactly one detail sheet is showing, and !!
        // fails if its binding is not set.
        tap(rows(screen).getChildAt(0))
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<CloudFileDetailFragment>().single()
        return sheet.binding!!
    }

    private fun noDialog(screen: MyPDFCloudFilesActivity) =
        screen.supportFragmentManager.fragments.none { it is UploadProgressDialog }

    @Test
    fun fileUploadedFromTheTabsIsListedDownloadedSharedAndDeleted() {
        val pdf = localDocument(TestFiles.pdf(File(app.cacheDir, "report.pdf"), 2, null))
        val screen = openList()
        subscribe()
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.emptyText).visibility)

        // Upload: the list's upload button opens the tabs, where the document's row uploads it.
        tap(screen.requireViewById(R.id.uploadButton))
        // The tabs are started for a result, which the test delivers by hand after closing them.
        val toTabs = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MyPDFCloudLocalFilesActivity::class.java.name, toTabs.intent.component!!.className)
        val tabs = Robolectric.buildActivity(MyPDFCloudLocalFilesActivity::class.java, toTabs.intent).setup().get()
        val (row, item) = row(tabs, pdf)
        tap(row.requireViewById(R.id.uploadAction))
        // Waits for item state 5, then checks that the status text starts with the upload-done
        // string. The row is looked up again so its holder is freshly laid out.
        waitFor("upload") { item.state == 5 }
        assertEquals(true, status(row(tabs, pdf).first).startsWith(app.getString(R.string.upload_done)))
        tabs.finish()
        // The tabs return RESULT_CANCELED with no data, yet the list is still expected to reload
        // and show the one uploaded file.
        shadowOf(screen).receiveResult(toTabs.intent, Activity.RESULT_CANCELED, null)
        waitFor("new list") { rows(screen).adapter!!.itemCount == 1 && viewModel(screen).loading.value == false }
        assertEquals("report.pdf", rows(screen).getChildAt(0).requireViewById<TextView>(R.id.itemNameText).text.toString())

        // Download: the file comes back with the same bytes and is published to Documents through MediaStore.
        MediaStoreProvider.install()
        tap(openSheet(screen).downloadLocalTxt)
        waitFor("download") { noDialog(screen) && lastToast() == app.getString(R.string.import_success) }
        // The downloaded copy in filesDir must match the source byte for byte.
        assertArrayEquals(pdf.readBytes(), File(app.filesDir, "report.pdf").readBytes())

        // Share: the share screen shows a link that serves the file.
        tap(openSheet(screen).downloadOtherTxt)
        // The share screen is built from the Intent that the sheet's share action started.
        val share = Robolectric.buildActivity(MyPDFCloudShareActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val shareBinding = share.getBinding() as CloudShareBinding
        waitFor("share link") { shareBinding.shareText.text.isNotEmpty() }
        // The share text can hold several lines. The link is the first line beginning with http,
        // and fetching it has to return the original bytes.
        val link = shareBinding.shareText.text.lines().first { it.startsWith("http") }
        assertArrayEquals(pdf.readBytes(), URL(link).readBytes())

        // Remove, confirmed: the list is empty again.
        tap(openSheet(screen).primaryOptionTxt)
        // Removal asks first; single() requires exactly one confirmation dialog.
        val confirm = screen.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().single()
        tap((confirm.binding as DialogButtonsBinding).positiveButton)
        waitFor("removal") { rows(screen).adapter!!.itemCount == 0 && viewModel(screen).loading.value == false }
    }

    @Test
    fun uploadsOver20MbOrTheQuotaAreRefused() {
        val huge = File(app.cacheDir, "huge.pdf")
        // setLength makes a file of 20,971,521 bytes, one byte over 20 MiB, without writing any
        // content.
        RandomAccessFile(huge, "rw").use { it.setLength(20L * 1024 * 1024 + 1) }
        localDocument(huge)
        val big = localDocument(TestFiles.pdf(File(app.cacheDir, "big.pdf"), 3, null))
        // Lowers only the first quota value; the three-page PDF is expected to exceed the storage
        // this leaves.
        CloudServer.setQuota(1000, 200L shl 20)
        val tabs = openTabs()

        val (hugeRow, hugeItem) = row(tabs, huge)
        tap(hugeRow.requireViewById(R.id.uploadAction))
        assertEquals("Files over 20MB can't be uploaded", lastToast())
        // The toast is read right after the tap, with no wait, and the item stays at state 1.
        assertEquals(1, hugeItem.state)

        // The backend refuses what exceeds the storage left; the row says so.
        val (bigRow, bigItem) = row(tabs, big)
        tap(bigRow.requireViewById(R.id.uploadAction))
        // The server's refusal moves the item to state 6, after which the row shows the no-space
        // text.
        waitFor("refusal") { bigItem.state == 6 }
        assertEquals(app.getString(R.string.upload_no_space), status(row(tabs, big).first))
    }

    /** A download whose name is taken is renumbered after its first dash only; the rest of the name stays. */
    @Test
    fun takenDownloadNameCountsUpOnlyAfterItsDash() {
        // The counter after the dash goes from 1 to 2 and the extension is appended after a dot;
        // the year before the dash is left alone.
        assertEquals("invoice 2021-2.pdf", ImportViewModel.nextFileName("invoice 2021-1", "pdf"))
    }
}
