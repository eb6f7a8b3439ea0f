/*
 * Renders page 1 of a three-page PDF through DisplayedPageView at 306 px wide and checks its size
 * and brightness. It then turns on the core's night mode, refreshes the view, and checks that the
 * redrawn bitmap is dark.
 */
package app.render

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testutil.TestFiles
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageRenderTest {

    /**
     * Waits up to 60 s, idling the main looper, until the view holds a bitmap other than before;
     * compared by identity, so a new bitmap counts even if its pixels match.
     */
    private fun renderedBy(view: PageView, before: Bitmap?): Bitmap {
        val end = System.currentTimeMillis() + 60_000
        while (view.bitmap === before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return view.bitmap.also { assertNotNull(it) }!!
    }

    private fun brightness(bm: Bitmap): Double {
        var sum = 0.0
        for (y in 0 until bm.height step 4) for (x in 0 until bm.width step 4) {
            val c = bm.getPixel(x, y)
            sum += (Color.red(c) + Color.green(c) + Color.blue(c)) / 3.0
        }
        return sum / ((bm.height / 4 + 1) * (bm.width / 4 + 1))
    }

    @Test
    fun pageIsRenderedThroughTheRenderTaskAndNightModeInvertsIt() {
        val file = TestFiles.pdf(File(RuntimeEnvironment.getApplication().cacheDir, "render.pdf"), 3, null)
        val core = PageCore(file.path)
        val view = DisplayedPageView(RuntimeEnvironment.getApplication(), core, 306)
        view.setPage(1, core.getPageSize(1))
        val day = renderedBy(view, null)
        // A 612 × 792-point page drawn 306 px wide is scaled by one half, giving 396 px high.
        assertTrue(day.width == 306 && day.height == 396)
        assertTrue(brightness(day) > 200)

        core.nightMode = true
        view.refresh()
        val night = renderedBy(view, day)
        // Below 55, against above 200 by day: the white page, inverted, turns dark.
        assertTrue(brightness(night) < 55)
    }
}
