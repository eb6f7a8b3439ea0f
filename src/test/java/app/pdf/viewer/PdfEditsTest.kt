package app.pdf.viewer

import android.os.Looper
import app.annotation.Annotation
import app.annotation.AnnotationStyle
import app.annotation.AnnotationWriter
import app.annotation.PageAnnotationInfo
import app.render.PageCore
import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.PDFPage
import com.artifex.mupdf.fitz.Point
import com.artifex.mupdf.fitz.Quad
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestFiles
import viewmodel.popAnnotation
import viewmodel.pushAnnotation
import viewmodel.saveEditsToFile
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PdfEditsTest {

    private fun types(path: String): List<Int> {
        val doc = Document.openDocument(path)
        return (doc.loadPage(0) as PDFPage).annotations.map { it.type }.sorted().also { doc.destroy() }
    }

    @Test
    fun highlightAndInkAreUndoneRedoneAndSaved() = runBlocking {
        val file = TestFiles.pdf(File(RuntimeEnvironment.getApplication().cacheDir, "edit.pdf"), 1, null)
        val core = PageCore(file.path)
        val vm = PdfViewModel().apply { document = core }

        val quad = Quad(72f, 80f, 200f, 80f, 72f, 100f, 200f, 100f)
        val highlight = Annotation(listOf(1f, 1f, 0f), 8, "", Date(), listOf(quad), 1f, 1f, null)
        vm.pushEdit(AnnotationWriter.addToDocument(core, PageAnnotationInfo(0, null, annotation = highlight)), true)
        val stroke = arrayOf(arrayOf(Point(100f, 300f), Point(150f, 320f), Point(200f, 300f)))
        val ink = AnnotationStyle(listOf(1f, 0f, 0f), 15, 1f, 3f, stroke)
        vm.pushEdit(AnnotationWriter.addInk(core, PageAnnotationInfo(0, null, style = ink)), true)
        assertEquals(2, (core.getPage(0) as PDFPage).annotations.size)

        popAnnotation(vm, vm.undoStack.last())
        assertEquals(listOf(8), (core.getPage(0) as PDFPage).annotations.map { it.type })
        assertTrue(vm.redoEnabledData.value!!)

        val redo = vm.redoStack.last()
        pushAnnotation(vm, redo, redo)
        assertEquals(listOf(8, 15), (core.getPage(0) as PDFPage).annotations.map { it.type }.sorted())
        assertFalse(vm.redoEnabledData.value!!)

        saveEditsToFile(vm, file.path)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(8, 15), types(file.path))
        assertTrue(TestFiles.pdfPages(file, null)[0].contains("Page 1"))
    }
}
