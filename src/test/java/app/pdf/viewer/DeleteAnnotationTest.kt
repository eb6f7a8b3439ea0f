/*
 * Checks that deleteAnnotationCoroutine removes only the annotation it is given. Two highlights
 * are written to a fresh one-page PDF through AnnotationWriter. The second is then deleted through
 * a PdfViewModel that holds the same PageCore, and the page's annotations are read straight from
 * the MuPDF page.
 */
package app.pdf.viewer

import app.annotation.Annotation
import app.annotation.AnnotationWriter
import app.annotation.PageAnnotationInfo
import app.render.PageCore
import com.artifex.mupdf.fitz.PDFPage
import com.artifex.mupdf.fitz.Quad
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestFiles
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DeleteAnnotationTest {

    private fun highlight(core: PageCore, y: Float): PageAnnotationInfo {
        // A 128 by 20 box from x 72 to 200 starting at y; the calls use y 80 and 300, so the two
        // boxes never overlap.
        val quad = Quad(72f, y, 200f, y, 72f, y + 20f, 200f, y + 20f)
        val model = Annotation(listOf(1f, 1f, 0f), 8, "", Date(), listOf(quad), 1f, 1f, null)
        return AnnotationWriter.addToDocument(core, PageAnnotationInfo(0, null, annotation = model))!!
    }

    @Test
    fun deletesTheSelectedAnnotation() {
        val file = TestFiles.pdf(File(RuntimeEnvironment.getApplication().cacheDir, "del.pdf"), 1, null)
        val core = PageCore(file.path)
        val viewModel = PdfViewModel().apply { document = core }
        val first = highlight(core, 80f)
        val second = highlight(core, 300f)

        deleteAnnotationCoroutine(viewModel, second)

        val left = (core.getPage(0) as PDFPage).annotations
        assertEquals(1, left.size)
        assertEquals(first.annotation, left[0])
    }
}
