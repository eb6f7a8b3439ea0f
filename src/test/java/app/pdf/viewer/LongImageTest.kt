/*
 * Tests the long image flow: LongImageViewModel stacks a PDF's pages into one bitmap, and
 * MyPDFImagePreviewActivity saves an image to the gallery. The first test hands the preview its
 * bitmap through ClickUtil.cachedBitmap. Gallery behaviour is replaced by a content provider under
 * the media authority: one refuses every insert, and the other, installed by MediaStoreProvider,
 * lets the saved image be queried back.
 */
package app.pdf.viewer

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFImagePreviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testutil.MediaStoreProvider
import testutil.TestFiles
import java.io.File
import java.lang.ref.WeakReference
import util.ClickUtil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LongImageTest {

    /**
     * Spins the main looper for up to 60 s until done holds, then asserts once more, so a timeout
     * fails the test.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun hasText(bm: Bitmap, top: Int, bottom: Int): Boolean {
        // Samples every second pixel between top and bottom; a red value under 100 counts as dark
        // ink on a white page, so one dark sample returns true.
        for (y in top until bottom step 2) for (x in 0 until bm.width step 2) {
            if (Color.red(bm.getPixel(x, y)) < 100) return true
        }
        return false
    }

    /** A gallery that takes no image. */
    class RefusingMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Insert returns null, so the save gets no Uri to write into; every other call also yields
         * nothing.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun aSaveTheGalleryRefusesStopsTheSpinnerAndKeepsThePreview() {
        // Registers the refusing provider under the media authority in place of the gallery, for
        // this test only.
        Robolectric.setupContentProvider(RefusingMediaStore::class.java, "media")
        val image = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888)
        // Held weakly; the local image keeps the bitmap alive while the preview runs.
        ClickUtil.cachedBitmap = WeakReference(image)
        val preview = Robolectric.buildActivity(MyPDFImagePreviewActivity::class.java).setup().get()
        // The spinner must show as soon as this is tapped, then go once the save fails, with the
        // screen kept open.
        preview.binding().pageText.performClick()
        assertEquals(View.VISIBLE, preview.binding().progressBar.visibility)
        waitFor { preview.binding().progressBar.visibility == View.GONE }
        assertFalse(preview.isFinishing)
    }

    @Test
    fun longImageOfTwoPagesIsAsTallAsBothPagesAndIsSavedToTheGallery() {
        MediaStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        val file = TestFiles.pdf(File(app.cacheDir, "long.pdf"), 2, null)
        val viewModel = LongImageViewModel()
        var image: Bitmap? = null
        viewModel.statusLive.observeForever { status -> status?.bitmap?.let { image = it } }
        // processDocument suspends, so it runs in runBlocking on its own thread while this thread
        // idles the main looper, where the observer is called.
        Thread { runBlocking { viewModel.processDocument(file.path, null) } }.start()
        waitFor { image != null }

        // Pages are 612 x 792 points, each drawn at the screen width.
        val width = ScreenUtils.getScreenWidth()
        // Worked example: at 1080 px wide a page is 792 × 1080 / 612 ≈ 1397.6, cut to 1397 px, so
        // two pages give 2794.
        val pageHeight = (792f * (width / 612f)).toInt()
        val longImage = image!!
        assertEquals(width, longImage.width)
        assertEquals(2 * pageHeight, longImage.height)
        // Each half must hold dark pixels, so both pages were drawn and not just sized.
        assertTrue(hasText(longImage, 0, pageHeight) && hasText(longImage, pageHeight, 2 * pageHeight))

        val preview = Robolectric.buildActivity(MyPDFImagePreviewActivity::class.java).setup().get()
        preview.binding().pageText.performClick()
        // A save that succeeds closes the preview, unlike the refused one above.
        waitFor { preview.isFinishing }
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // _data holds the saved file's path, and decoding it checks that the stored image kept
            // its full height.
            val saved = File(it.getString(it.getColumnIndexOrThrow("_data"))).inputStream().use(BitmapFactory::decodeStream)
            assertEquals(longImage.height, saved.height)
        }
    }
}
