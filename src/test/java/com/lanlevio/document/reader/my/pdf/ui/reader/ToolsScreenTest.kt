/*
 * Walks from the launcher through home into the tools screen and then into each tool, checking the
 * screen or intent that each one reaches. PDF to long image saves one stitched bitmap to the media
 * store; search-within opens the system picker; the password tool lists only the locked PDF and
 * takes its password; merge and share hand their picks on; scan opens the document scanner. Four
 * files are inserted as database rows 910 to 913 before home starts, and @After removes those ids
 * from both the database and DocumentScanner's PDF list. Lists are given a fixed size before every
 * lookup so that their rows have views.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import adstandin.StandInAds
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DocumentAdapter
import app.cloud.DocumentScanner
import app.cloud.FileType
import app.dialog.InputDialog
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFToolsActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import testutil.LaunchRoute
import testutil.MediaStoreProvider
import testutil.TestFiles
import testutil.pdfEntity
import testutil.waitFor
import kotlinx.coroutines.runBlocking
import java.io.File
import java.time.Duration

/** Home -> tools -> each tool: long image, system picker, locked PDFs (with their password), merge and share picks, scanner. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp") // the whole tools list on the screen
class ToolsScreenTest {
    /**
     * Holds the four test files; JUnit deletes the folder after the test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    // No ad stands before a screen; home finds shared storage, as on a device.
    @Before
    fun noAds() {
        StandInAds.noFill = true
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /**
     * This getter returns the DAO of the process-wide database on each access.
     */
    private val dao get() = DocumentDatabase.getInstance().getDocDao()

    @After
    fun forget() = runBlocking {
        StandInAds.noFill = false
        // DocumentScanner keeps its own PDF list apart from the database, so the same ids are
        // removed there as well, inside its runSynchronized block.
        DocumentScanner.runSynchronized { DocumentScanner.listForType(FileType.PDF).removeAll { it.id in 910L..913L } }
        // The ids match the rows inserted in the test, so rows written by other tests are not
        // touched.
        dao.deleteAll(dao.getAll().filter { it.id in 910L..913L })
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        // The route is checked before the activity is built, so a tap that opens the wrong screen
        // fails here by name instead of starting that screen.
        assertEquals(cls.name, intent.component!!.className)
        // setup() runs the activity through onResume, and the activity it returns is ready for
        // findViewById.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Taps the view (after the tap debounce) and returns the screen it started. */
    private fun tap(from: Activity, view: View): Intent {
        testutil.tap(view)
        // Looks only among the activities in the given list; the text labels a failure when none
        // started.
        return LaunchRoute.nextStarted(listOf(from), "after a tap")
    }

    private fun laidOut(list: RecyclerView) = list.apply {
        // Fixed exact specs of 320 by 2000 px give every short list room to bind all of its rows;
        // the size is set again at each call because the list's contents may have changed since
        // the last layout.
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 2000)
    }

    /** The row of [path] in a per-mode list. */
    private fun row(screen: Activity, path: String): View {
        val list = laidOut(screen.findViewById(R.id.recyclerView)!!)
        // indexOfFirst gives -1 for a path that is not listed, and
        // findViewHolderForAdapterPosition then returns null, so the !! below fails the test.
        val position = (list.adapter as DocumentAdapter).items.indexOfFirst { it.docEntity.path == path }
        // The tap target is a child of the row found through a literal resource id, not the row
        // view itself.
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(2131362715)!!
    }

    private fun mode(tools: MyPDFToolsActivity, tool: Int): MyPDFMyPDFToolsActivity {
        // The tools list's items carry drawable ids as their view ids, so the drawable passed in
        // as tool selects which entry is tapped.
        val screen = start(MyPDFMyPDFToolsActivity::class.java, tap(tools, laidOut(tools.findViewById(R.id.recyclerView)!!).findViewById(tool)!!))
        // The per-mode screen loads its list asynchronously; a hidden loading layout marks the
        // list as filled.
        waitFor("list loaded") { screen.findViewById<View>(R.id.layoutLoading)!!.visibility == View.GONE }
        return screen
    }

    @Test
    fun fromHomeEachToolReachesItsScreen() {
        MediaStoreProvider.install()
        // Three pages, one page, two pages behind the password "secret", and a text file with a
        // PDF name, so each tool's filter has something to keep and something to drop.
        val long = TestFiles.pdf(File(tmp.root, "long.pdf"), 3, null)
        val short = TestFiles.pdf(File(tmp.root, "short.pdf"), 1, null)
        val locked = TestFiles.pdf(File(tmp.root, "locked.pdf"), 2, "secret")
        val broken = File(tmp.root, "broken.pdf").apply { writeText("not a pdf") }
        // The rows an earlier scan stored; home lists them.
        runBlocking { dao.insertAll(listOf(pdfEntity(910, long), pdfEntity(911, short), pdfEntity(912, locked), pdfEntity(913, broken))) }
        // The launcher intent goes through the splash; LaunchRoute.toHome follows it to the home
        // activity.
        val home = LaunchRoute.toHome(Intent(RuntimeEnvironment.getApplication(), MyPDFReaderSplashActivity::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val tools = start(MyPDFToolsActivity::class.java, tap(home, home.findViewById(R.id.home_page_sign)!!))

        // PDF -> long image: the three pages become one image, saved to the gallery.
        val pdfs = mode(tools, R.drawable.ic_convert_file)
        // Tapping the three-page file's row opens the image preview for it.
        val preview = start(MyPDFImagePreviewActivity::class.java, tap(pdfs, row(pdfs, long.path)))
        // pageText starts the save, and the preview finishing signals that the save has ended.
        preview.binding().pageText.performClick()
        waitFor("image saved") { preview.isFinishing }
        RuntimeEnvironment.getApplication().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            // Exactly one image must be in the store, the stitched one, so the query has to run on
            // a store that nothing else wrote to.
            assertEquals(1, it.count)
            it.moveToFirst()
            val saved = File(it.getString(it.getColumnIndexOrThrow("_data"))).inputStream().use(BitmapFactory::decodeStream)
            // Every page is scaled by the saved width divided by 612, and each page's 792 is
            // scaled by the same factor and truncated before it is multiplied by three: a width of
            // 1224 gives a factor of 2, 1584 per page and 4752 in total.
            assertEquals(3 * (792f * (saved.width / 612f)).toInt(), saved.height)
        }

        // The system picker: a cancelled pick opens nothing, a picked PDF opens in the reader.
        val searchWithin = laidOut(tools.findViewById(R.id.recyclerView)!!).findViewById<View>(R.drawable.ic_search_with_in)!!
        searchWithin.performClick()
        // The first pick is answered with RESULT_CANCELED and no data.
        val cancelled = shadowOf(tools).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, cancelled.action)
        shadowOf(tools).receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        // Five seconds of looper time let any delayed start run before the test checks that
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(tools).nextStartedActivity)
        searchWithin.performClick()
        // The second pick returns the short PDF as a file URI, which has to reach the reader
        // unchanged.
        shadowOf(tools).receiveResult(shadowOf(tools).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(short)))
        assertEquals(Uri.fromFile(short), LaunchRoute.nextStarted(listOf(tools), "reader").also {
            assertEquals(MyPDFReaderActivity::class.java.name, it.component!!.className)
        }.data)

        // Locked PDFs: only the password-protected one (not the unreadable file); a wrong password is told.
        val lockedList = mode(tools, R.drawable.ic_remove_password)
        // Of the four rows, only the password-protected file is listed; the unreadable one and the
        // plain ones are left out.
        assertEquals(listOf(locked.path), (lockedList.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as DocumentAdapter).items.map { it.docEntity.path })
        testutil.tap(row(lockedList, locked.path))
        waitFor("password prompt") { lockedList.supportFragmentManager.fragments.any { it is InputDialog } }
        // The view is captured once because the dialog stays open after a wrong password.
        val prompt = lockedList.supportFragmentManager.fragments.filterIsInstance<InputDialog>().last().requireView()
        prompt.findViewById<EditText>(R.id.inputField)!!.setText("wrong")
        prompt.findViewById<View>(R.id.saveButton)!!.performClick()
        // The password is checked off the main thread, so the test polls until the message text
        // matches.
        waitFor("wrong password told") { prompt.findViewById<TextView>(R.id.messageText)!!.text.toString() == lockedList.getString(R.string.pdf_password_wrong) }
        prompt.findViewById<EditText>(R.id.inputField)!!.setText("secret")
        prompt.findViewById<View>(R.id.saveButton)!!.performClick()
        // With the right password the tool goes on to the image preview.
        assertEquals(MyPDFImagePreviewActivity::class.java.name, LaunchRoute.nextStarted(listOf(lockedList), "preview").component!!.className)

        // Merge and share picks: two checked PDFs go to the merge screen, and to a share of both.
        val mergePick = mode(tools, R.drawable.ic_merge_pdf)
        // In pick mode a tap checks the row; testutil.tap waits out the tap debounce between the
        // two taps.
        for (file in listOf(long, short)) testutil.tap(row(mergePick, file.path))
        val merge = tap(mergePick, mergePick.findViewById(R.id.btnAction)!!)
        assertEquals(MyPDFMergeActivity::class.java.name, merge.component!!.className)
        // The merge intent carries the inserted ids of the long and the short file, in that order.
        assertEquals(listOf(910L, 911L), merge.getLongArrayExtra("key_ids")!!.toList())
        val sharePick = mode(tools, R.drawable.ic_share_apk)
        for (file in listOf(long, short)) testutil.tap(row(sharePick, file.path))
        // The started intent wraps the real share intent in EXTRA_INTENT, so that wrapped intent
        // is the one checked.
        val share = tap(sharePick, sharePick.findViewById(R.id.btnAction)!!).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // The share holds one stream URI for each checked file.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)

        // Scan: the document scanner starts.
        laidOut(tools.findViewById(R.id.recyclerView)!!).findViewById<View>(R.drawable.ic_scan)!!.performClick()
        // The scan entry starts the ML Kit scanning delegate activity rather than an activity of
        // the app.
        assertEquals(GmsDocumentScanningDelegateActivity::class.java.name, LaunchRoute.nextStarted(listOf(tools), "scanner").component!!.className)
    }
}
