/*
 * Exercises MyPDFReaderActivity on PDFs generated into a ReaderDocs folder at the storage root:
 * paging, the saved page, password prompts, a failed save, the annotation tools with undo and
 * redo, the "more" upload path, the night control and printing. open builds the activity from an
 * intent carrying the page, the document id and a file Uri, and returns the controller so tests
 * can drive the lifecycle. waitFor polls with a 60 s real-time limit while advancing the main
 * looper. touch converts page points into window coordinates from the page view's location and
 * scale, checks the point lies between the bars, and dispatches it through the decor view. After
 * each test, every database row under root is deleted.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import app.cloud.DocumentScanner
import app.binding.EditorDialogBinding
import app.dialog.InputDialog
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.ui.cloud.lastToast
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testutil.TestFiles
import java.io.File
import java.time.Duration
import android.content.ClipboardManager
import android.view.MotionEvent
import app.reader.actions.ReaderMode
import app.render.PageView
import com.artifex.mupdf.fitz.PDFAnnotation
import com.artifex.mupdf.fitz.PDFPage
import com.tom_roush.pdfbox.pdmodel.PDDocument
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import app.cloud.CloudApi
import app.cloud.ThirdLoginRequest
import app.ui.files.UploadProgressDialog
import cloudserver.CloudServer
import com.google.gson.JsonParser
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLoginGuideActivity
import login.ui.AuthRequest
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The PDF reader screen opened the way FileOpener opens it. */
@RunWith(RobolectricTestRunner::class)
class PdfReaderTest {

    /**
     * Utils.init hands the utilcode library the application before any test body runs.
     */
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    /**
     * Cuts the app's external files path at "Android/data", so a path like X/Android/data/...
     * gives X/ReaderDocs.
     */
    private val root = File(ContextCompat.getExternalFilesDirs(app, null)[0].path.substringBefore("Android/data"), "ReaderDocs")

    @After
    fun dropRows() = runBlocking {
        val dao = DocumentDatabase.getInstance().getDocDao()
        dao.deleteAll(dao.getAll().filter { it.path.startsWith(root.path) })
    }

    /**
     * Each round advances the main looper by 20 ms of simulated time and sleeps 10 ms of real
     * time. Once 60 s of wall clock have passed, it fails with a message naming the condition.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * The page and id go into the extras "fcjv7QPM" and "NPbHZk4M", and "hqpU5vRp" gets an empty
     * string. The defaults are page 0 and id 0.
     */
    private fun open(file: File, page: Int = 0, id: Long = 0L): ActivityController<MyPDFReaderActivity> {
        val intent = Intent(app, MyPDFReaderActivity::class.java)
            .putExtra("fcjv7QPM", page)
            .putExtra("NPbHZk4M", id)
            .putExtra("hqpU5vRp", "")
            .setData(Uri.fromFile(file))
        return Robolectric.buildActivity(MyPDFReaderActivity::class.java, intent).setup()
    }

    private fun indicator(activity: MyPDFReaderActivity): String =
        activity.binding.titleText.text.toString()

    @Test
    fun showsThePageHidesTheBarsOnATapMovesAndReopensOnTheSavedPage() = runBlocking {
        val pdf = TestFiles.pdf(File(root, "three.pdf"), 3, null)
        // Collecting scanFlow to its end lets the scan write the file's row before the lookup.
        // single fails if the path matches zero rows or more than one.
        DocumentScanner.scanFlow(app).toList()
        val dao = DocumentDatabase.getInstance().getDocDao()
        val entity = dao.getAll().single { it.path == pdf.path }

        val controller = open(pdf, entity.page, entity.id)
        val activity = controller.get()
        waitFor("the first page") { indicator(activity) == "1 / 3" }

        // A tap on the page hides the bars, a second one brings them back.
        for (hidden in listOf(true, false)) {
            touch(activity, MotionEvent.ACTION_DOWN, 300f, 400f)
            touch(activity, MotionEvent.ACTION_UP, 300f, 400f)
            waitFor("the bars hidden: $hidden") { activity.hidden.get() == hidden }
        }

        // A tap on the third thumbnail shows that page.
        val strip = activity.binding.pageList
        // The strip is measured and laid out by hand at 1080 × 200 px so the RecyclerView binds
        // holders. Without a layout, findViewHolderForAdapterPosition(2) would return null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1080, 200)
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor("the third page") { indicator(activity) == "3 / 3" }

        // Leaving the screen stores the page; opening the document again starts there.
        controller.pause()
        // The stored value is 2 for the page labelled "3 / 3", so the database counts pages from 0
        // while the label counts from 1.
        waitFor("the saved page") { runBlocking { dao.getDocument(entity.id)?.page } == 2 }
        controller.stop().destroy()
        // The reopened activity receives the stored 2 and shows "3 / 3".
        val again = open(pdf, dao.getDocument(entity.id)!!.page, entity.id).get()
        waitFor("the saved page shown") { indicator(again) == "3 / 3" }
    }

    @Test
    fun aLockedPdfAsksForThePasswordAndOpensOnlyWithTheRightOne() {
        val pdf = TestFiles.pdf(File(root, "locked.pdf"), 3, "secret")
        val activity = open(pdf).get()
        waitFor("the password dialog") { activity.supportFragmentManager.fragments.any { it is InputDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<InputDialog>().single()
        val form = dialog.binding as EditorDialogBinding
        val field = form.editText

        field.setText("wrong")
        form.positiveButton.performClick()
        // After the wrong password, the dialog keeps the incorrect-password message and the label
        // has not reached "1 / 3".
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.document_password_incorrect), form.messageText.text.toString())
        assertFalse(indicator(activity) == "1 / 3")

        field.setText("secret")
        form.positiveButton.performClick()
        waitFor("the unlocked document") { indicator(activity) == "1 / 3" }
        // The extra idle lets the dialog's removal take effect before checking that it is gone.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.supportFragmentManager.fragments.any { it is InputDialog })
    }

    @Test
    fun aLockedPdfClosesWhenThePromptIsLeftAfterAWrongPassword() {
        val activity = open(TestFiles.pdf(File(root, "locked.pdf"), 1, "secret")).get()
        waitFor("the password dialog") { activity.supportFragmentManager.fragments.any { it is InputDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<InputDialog>().single()
        val form = dialog.binding as EditorDialogBinding
        form.editText.setText("wrong")
        form.positiveButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Backing out of the prompt after a wrong password finishes the activity without showing
        // the document.
        dialog.dialog!!.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the locked document stays closed", activity.isFinishing)
    }

    @Test
    fun aSaveWhoseFileIsGoneSaysItFailed() {
        val pdf = TestFiles.pdf(File(root, "gone.pdf"), 1, null)
        val activity = open(pdf).get()
        waitFor("the document") { indicator(activity) == "1 / 1" }
        pdf.delete()
        // The file was deleted after loading, so onSave fails and shows edit_save_failed as a
        // toast, read back through lastToast.
        activity.onSave()
        waitFor("the message") { lastToast() == app.getString(R.string.edit_save_failed) }
    }

    /** Drags across the words "Page n" (72..150 x 70..95 in page points, from the top) of the page [page] (from 0). */
    private fun dragOverTheText(activity: MyPDFReaderActivity, page: Int = 0) {
        // Down at (60, 72), a move to (120, 90), then up at (200, 95): the drag covers the text
        // box at x 72..150.
        touch(activity, MotionEvent.ACTION_DOWN, 60f, 72f, page)
        touch(activity, MotionEvent.ACTION_MOVE, 120f, 90f, page)
        touch(activity, MotionEvent.ACTION_UP, 200f, 95f, page)
    }

    /** A user's tap: the reader's buttons take one click in 500 ms of the real clock (ClickUtil). */
    private fun click(view: View) {
        // The sleep comes before the tap, so each click is at least 500 ms after whatever step
        // came before it.
        Thread.sleep(500)
        testutil.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger at a point of the page [page], in page points from the top left: it lands on the page, between the bars. */
    private fun touch(activity: MyPDFReaderActivity, action: Int, x: Float, y: Float, page: Int = 0) {
        val reader = activity.readerView
        // Waits for the page to be among displayPages with a non-zero width, because its location
        // and scale are only meaningful after layout.
        waitFor("the page laid out") { reader.displayPages.any { it.page == page && it.width > 0 } }
        val view: PageView = reader.displayPages.first { it.page == page }
        // Window locations of the page view, toolbarContainer and topBar, destructured as at, top
        // and bottom. topBar's position is therefore the lower limit.
        val (at, top, bottom) = listOf(view, activity.binding.toolbarContainer, activity.binding.topBar)
            .map { IntArray(2).apply { it.getLocationInWindow(this) } }
        // Page points times the view's scale plus the view's window offset. Example: y 72 at scale
        // 2 on a view at window y 300 lands at 444.
        val screenY = at[1] + y * view.scale
        assertTrue("below the top bars", screenY >= top[1] + activity.binding.toolbarContainer.height)
        // The lower limit applies only while topBar is shown. With the bars hidden, any point
        // below the top bars passes.
        assertTrue("above the bottom bars", !activity.binding.topBar.isShown || screenY < bottom[1])
        // obtain takes downTime, eventTime, action, x, y and metaState. Both times are 0 for every
        // event of a gesture here.
        val event = MotionEvent.obtain(0L, 0L, action, at[0] + x * view.scale, screenY, 0)
        activity.window.decorView.dispatchTouchEvent(event)
        event.recycle()
    }

    /** Whether the first page shows a yellow mark over its words (72..150 x 75..90 in page points). */
    private fun marked(activity: MyPDFReaderActivity): Boolean {
        val view = activity.readerView.displayPages.first { it.page == 0 }
        val bitmap = view.bitmap ?: return false
        // Samples row y 82, inside 75..90, across x 72..150 scaled to bitmap pixels. A pixel
        // counts when red > 200 and blue < 150: (255, 235, 0) counts, while white fails on its
        // blue of 255.
        return (72..150).any { x ->
            val pixel = bitmap.getPixel((x * view.scale).toInt(), (82 * view.scale).toInt())
            android.graphics.Color.red(pixel) > 200 && android.graphics.Color.blue(pixel) < 150
        }
    }

    /**
     * Keeps only the shown buttons among the six. The asserts expect none in edit mode and all six
     * in reading mode.
     */
    private fun readingControls(activity: MyPDFReaderActivity) = activity.binding.run {
        listOf(editButton, shareButton, moreButton, closeButton, undoButton, redoButton).filter { it.isShown }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the marks are drawn into the page
    fun eachEditToolMarksBothPagesUndoRedoAndSaveAndCopyAndATapDeletesAMark() {
        val pdf = TestFiles.pdf(File(root, "marked.pdf"), 2, null)
        val controller = open(pdf)
        val activity = controller.get()
        waitFor("the document") { indicator(activity) == "1 / 2" }
        val tools = activity.binding.handleBar.binding
        val bar = activity.binding.toolBar

        // Edit mode shows the tools; the copy tool puts the dragged words on the clipboard.
        click(activity.binding.editButton)
        assertEquals(emptyList<View>(), readingControls(activity))
        // With the fifth tool, dragging puts "Page 1" on the clipboard, compared after trimming
        // surrounding whitespace.
        click(tools.fifthCheckable)
        dragOverTheText(activity)
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        waitFor("the copied text") { clipboard.primaryClip != null }
        assertEquals("Page 1", clipboard.primaryClip!!.getItemAt(0).text.toString().trim())

        // Highlight and underline on the first page, undone and redone once from the edit bar.
        click(tools.firstCheckable)
        dragOverTheText(activity)
        // undoStack grows by one per finished mark, and the waits below count on its size.
        waitFor("the highlight") { activity.viewModel.undoStack.size == 1 }
        waitFor("the highlight on screen") { marked(activity) }
        click(tools.thirdCheckable)
        dragOverTheText(activity)
        waitFor("the underline") { activity.viewModel.undoStack.size == 2 }
        // iconOne undoes and iconTwo redoes, as the undo/redo sizes show: 2/0, then 1/1, then 2/0
        // again.
        click(bar.findViewById<View>(R.id.iconOne)!!)
        waitFor("the undo") { activity.viewModel.undoStack.size == 1 && activity.viewModel.redoStack.size == 1 }
        click(bar.findViewById<View>(R.id.iconTwo)!!)
        waitFor("the redo") { activity.viewModel.undoStack.size == 2 && activity.viewModel.redoStack.isEmpty() }

        // The second page (its thumbnail): strike-out over its words, and a pen stroke below them.
        click(activity.binding.pageList.findViewHolderForAdapterPosition(1)!!.itemView)
        // Waits until page 1 is displayed, since touch targets that page's view.
        waitFor("the second page") { (activity.readerView.displayedView as? PageView)?.page == 1 }
        click(tools.fourthCheckable)
        dragOverTheText(activity, 1)
        waitFor("the strike-out") { activity.viewModel.undoStack.size == 3 }
        click(tools.secondCheckable)
        // A stroke at y 130..150, below the words on page 1, adds the ink mark that brings the
        // undo stack to 4.
        touch(activity, MotionEvent.ACTION_DOWN, 60f, 130f, 1)
        touch(activity, MotionEvent.ACTION_MOVE, 120f, 150f, 1)
        touch(activity, MotionEvent.ACTION_UP, 200f, 140f, 1)
        waitFor("the ink stroke") { activity.viewModel.undoStack.size == 4 }
        click(bar.findViewById<View>(R.id.actionButton)!!)
        fun saved(page: Int) = PDDocument.load(pdf).use { doc -> doc.getPage(page).annotations.map { it.subtype }.toSet() }
        // Each poll reloads the saved file with PdfBox. Page 0 must hold exactly Highlight and
        // Underline, and page 1 StrikeOut and Ink.
        waitFor("the saved file") { saved(0) == setOf("Highlight", "Underline") && saved(1) == setOf("StrikeOut", "Ink") }

        // Back in reading mode after the save; in edit mode a tap on the strike-out deletes it.
        waitFor("reading mode") { activity.viewModel.viewerMode == ReaderMode.Main }
        // The save returns the screen to Main mode with all six reading controls shown.
        assertEquals(6, readingControls(activity).size)
        click(activity.binding.editButton)
        waitFor("edit mode") { activity.viewModel.viewerMode == ReaderMode.Annot }
        // A tap at (100, 85) on page 1 hits the strike-out over the words. In Annot mode it
        // deletes that mark, leaving only the ink stroke, read back through MuPDF's loaded page.
        touch(activity, MotionEvent.ACTION_DOWN, 100f, 85f, 1)
        touch(activity, MotionEvent.ACTION_UP, 100f, 85f, 1)
        fun types() = (activity.pageCore!!.document.loadPage(1) as PDFPage).annotations.orEmpty().map { it.type }
        waitFor("the deleted strike-out") { types() == listOf(PDFAnnotation.TYPE_INK) }
    }

    /** The top bar's "more": a guest is sent to the login guide, a signed-in subscriber uploads the document. */
    @Test
    fun moreLeadsAGuestToTheLoginGuideAndASubscriberToTheUpload() {
        CloudServer.start()
        val pdf = TestFiles.pdf(File(root, "upload.pdf"), 1, null)
        val activity = open(pdf).get()
        waitFor("the document") { indicator(activity) == "1 / 1" }
        click(activity.binding.moreButton)
        // As a guest, "more" starts the login guide, read from the shadow's next started activity.
        assertEquals(MyPDFCloudLoginGuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Signed in with Google, then a plan the store sold and the backend verified.
        var loggedIn = false
        CloudApi.withUserToken(ThirdLoginRequest(AuthRequest("g-7", "Ann", "id-token-7", 3)) { user, _ -> loggedIn = user != null })
        waitFor("the login") { loggedIn }
        // A monthly plan is registered with an expiry one day (86,400,000 ms) ahead and verified
        // through the API. The "data" object of the reply is applied as user info.
        CloudServer.registerPurchase("pdf_vip_monthly", "purchase-7", "order-7", System.currentTimeMillis() + 86_400_000L)
        val reply = CloudApi.instance.verifyGooglePurchase("pdf_vip_monthly", "purchase-7")!!.execute().body!!.string()
        CloudApi.instance.applyUserInfo(JsonParser.parseString(reply).asJsonObject.getAsJsonObject("data"))
        try {
            // Read before the click, so the check is relative to uploads made earlier in the
            // class.
            val uploads = CloudServer.count("/file/upload_after")
            click(activity.binding.moreButton)
            // The progress dialog is attached after the click and gone once the upload ends, by
            // which point the backend count has risen by exactly one.
            assertTrue(activity.supportFragmentManager.fragments.any { it is UploadProgressDialog })
            waitFor("the upload") { activity.supportFragmentManager.fragments.none { it is UploadProgressDialog } }
            assertEquals(uploads + 1, CloudServer.count("/file/upload_after"))
        } finally {
            // later tests see a guest with no plan
            CloudApi.instance.applyUserInfo(JsonParser.parseString("{\"subscription_expire_time\":0,\"now_time\":1}").asJsonObject)
            // Runs the main-thread work posted by the reset before the next test.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The colour of the shown page's top-left pixel. */
    private fun corner(activity: MyPDFReaderActivity): Int? =
        activity.readerView.displayPages.firstOrNull { it.page == 0 }?.bitmap?.getPixel(0, 0)

    @Test
    fun theNightControlDarkensThePageAndBackAndTheChoiceStaysWhenReopened() {
        val pdf = TestFiles.pdf(File(root, "night.pdf"), 1, null)
        val controller = open(pdf)
        val activity = controller.get()
        waitFor("the day page") { corner(activity) == android.graphics.Color.WHITE }
        // In reading mode undoButton toggles the night look: a white corner becomes black, and
        // back again.
        click(activity.binding.undoButton)
        waitFor("the night page") { corner(activity) == android.graphics.Color.BLACK }

        // A full close and reopen shows the choice is kept outside the activity instance.
        controller.pause().stop().destroy()
        val again = open(pdf).get()
        waitFor("the night page reopened") { corner(again) == android.graphics.Color.BLACK }
        click(again.binding.undoButton)
        waitFor("the day page again") { corner(again) == android.graphics.Color.WHITE }
    }

    /** Robolectric 4.18 has no print shadow: this one records the jobs handed to PrintManager. */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            jobs += name to adapter
            return null
        }

        companion object {
            val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
        }
    }

    @Test
    @Config(shadows = [RecordingPrintManager::class])
    fun printHandsTheDocumentToThePrintSystem() {
        val pdf = TestFiles.pdf(File(root, "print.pdf"), 3, null)
        val activity = open(pdf).get()
        waitFor("the document") { indicator(activity) == "1 / 3" }
        // In reading mode redoButton starts printing.
        click(activity.binding.redoButton)
        waitFor("the print job") { RecordingPrintManager.jobs.isNotEmpty() }

        // single fails if more than one job was recorded.
        val (name, adapter) = RecordingPrintManager.jobs.single()
        assertEquals("print.pdf", name)
        var pages = -1
        // Old attributes, cancellation signal and extras are all null. The callback records
        // pageCount, 3 for the three-page file.
        adapter.onLayout(null, PrintAttributes.Builder().build(), null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                pages = info.pageCount
            }
        }, null)
        assertEquals(3, pages)
        val printed = File(app.cacheDir, "printed.pdf")
        // All pages go into a file opened for create and write. The callback does nothing, so the
        // comparison below relies on the write finishing within the call.
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES),
            ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY), null,
            object : PrintDocumentAdapter.WriteResultCallback() {})
        // The printed bytes equal the source file byte for byte.
        assertTrue(pdf.readBytes().contentEquals(printed.readBytes()))
    }
}
