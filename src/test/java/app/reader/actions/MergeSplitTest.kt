package app.reader.actions

import android.net.Uri
import app.annotation.AnnotationEditor
import app.annotation.PdfSplitter
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.TestFiles
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MergeSplitTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun mergesSourcesInChosenOrderWithTheLockedOneUnlocked() {
        val two = TestFiles.pdf(File(tmp.root, "two.pdf"), 2, null)
        val three = TestFiles.pdf(File(tmp.root, "three.pdf"), 3, "secret")
        try {
            createMergeResult(Uri.fromFile(three) to "")
            throw AssertionError("a locked source opened without its password")
        } catch (expected: InvalidPasswordException) {
        }
        val sources = listOf(Uri.fromFile(three) to "secret", Uri.fromFile(two) to "").map { createMergeResult(it) }
        val out = File(tmp.root, "merged.pdf")
        PDDocument().use { merged ->
            val merger = AnnotationEditor()
            sources.forEach { merger.appendDocument(merged, it) }
            merged.save(out)
        }
        sources.forEach { it.close() }
        assertArrayEquals(arrayOf("Page 1", "Page 2", "Page 3", "Page 1", "Page 2"), TestFiles.pdfPages(out, null))
    }

    @Test
    fun splitKeepsTheChosenPages() {
        val four = TestFiles.pdf(File(tmp.root, "four.pdf"), 4, null)
        val out = File(tmp.root, "split.pdf")
        PDDocument.load(four).use { PdfSplitter().split(it, listOf(1, 2)).use { part -> part.save(out) } }
        assertArrayEquals(arrayOf("Page 2", "Page 3"), TestFiles.pdfPages(out, null))
    }
}
