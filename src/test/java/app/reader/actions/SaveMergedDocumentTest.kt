package app.reader.actions

import android.net.Uri
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import org.junit.After
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.MediaStoreProvider
import testutil.TestFiles
import java.io.File

/** A 3-page locked and a 2-page PDF merged in that order under the name "merged", as the merge screen saves them. */
@RunWith(RobolectricTestRunner::class)
class SaveMergedDocumentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    // The database outlives the test (one instance per JVM): take the merged file's row out again.
    @After
    fun dropRows() = runBlocking {
        val dao = DocumentDatabase.getInstance().getDocDao()
        dao.deleteAll(dao.getAll().filter { it.name == "merged" })
    }

    @Test
    fun mergesTheSourcesInTheChosenOrderUnderTheGivenName() = runBlocking {
        MediaStoreProvider.install()
        val two = TestFiles.pdf(File(tmp.root, "two.pdf"), 2, null)
        val three = TestFiles.pdf(File(tmp.root, "three.pdf"), 3, "secret")
        try {
            createMergeResult(Uri.fromFile(three) to "")
            fail("a locked source opened without its password")
        } catch (expected: InvalidPasswordException) {
        }
        val sources = mutableListOf(createMergeResult(Uri.fromFile(three) to "secret"), createMergeResult(Uri.fromFile(two) to ""))
        var written: Uri? = null
        val result = saveMergedDocument(App.getInstance().contentResolver, "merged", { written = it }, sources)
        val file = File(result.second!!.path)
        assertEquals("merged.pdf", file.name)
        assertNotNull(written)
        assertArrayEquals(arrayOf("Page 1", "Page 2", "Page 3", "Page 1", "Page 2"), TestFiles.pdfPages(file, null))
    }
}
