package app.annotation

import com.tom_roush.pdfbox.pdmodel.PDDocument
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.TestFiles
import java.io.File

/** The split screen's pages 2 and 3 (indexes 1 and 2) of a 4-page PDF, as SplitPdfCoroutine saves them. */
@RunWith(RobolectricTestRunner::class)
class PdfSplitterTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun keepsTheChosenPagesInOrder() {
        val four = TestFiles.pdf(File(tmp.root, "four.pdf"), 4, "secret")
        val out = File(tmp.root, "split.pdf")
        PDDocument.load(four, "secret").use { PdfSplitter().split(it, listOf(1, 2)).save(out) }
        assertArrayEquals(arrayOf("Page 2", "Page 3"), TestFiles.pdfPages(out, null))
    }
}
