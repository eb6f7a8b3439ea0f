/*
 * Checks the document database in one blocking coroutine: rows built from real files are saved,
 * counted by type, marked as favourite, rescanned, paged, renamed, removed and deleted, each step
 * read back through the DAO. Steps build on the rows that earlier steps left, so their order
 * matters.
 */
package com.lanlevio.document.reader.my.pdf.db

import app.cloud.FileType
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentDatabaseTest {
    /**
     * The folder sits under the app's files dir, and Utils gets the application before any file or
     * row is built.
     */
    private val dir = RuntimeEnvironment.getApplication().let {
        Utils.init(it)
        File(it.filesDir, "docs").apply { mkdirs() }
    }

    /**
     * The file holds the text, so its size is the text's length: "a.pdf" with its default text is
     * 5 bytes.
     */
    private fun doc(name: String, type: FileType, text: String = name) =
        DocEntity.fromFile(File(dir, name).apply { writeText(text) }, type, 0)

    @Test
    fun scannedFilesAreCountedAndKeepWhatTheUserDid() = runBlocking {
        val dao = DocumentDatabase.getInstance().getDocDao()
        DocumentDatabase.saveAll(listOf(doc("a.pdf", FileType.PDF), doc("b.pdf", FileType.PDF), doc("c.docx", FileType.WORD)))
        assertEquals(mapOf("PDF" to 2, "WORD" to 1), dao.groupCounts().associate { it.type to it.count })
        // Rows are keyed by name without the extension, so a.pdf is looked up as "a".
        val rows = dao.getAll().associateBy { it.name }

        // A favourite survives a rescan that finds the file changed.
        assertTrue(DocumentDatabase.setFavorite(rows.getValue("a"), true))
        // Same path, new text of 13 bytes: the upsert must keep the row's id and bookmark but take
        // the new size.
        val changed = doc("a.pdf", FileType.PDF, "a longer text")
        DocumentDatabase.upsert(listOf(changed))
        val a = dao.getDocument(rows.getValue("a").id)!!
        assertEquals(changed.id, a.id)
        // The favourite set above shows as a bookmark of 1.
        assertEquals(1, a.bookmark)
        assertEquals(13L, a.size)

        // Taken before the page update, so that update is the only change found since it.
        val since = System.currentTimeMillis()
        assertNull(dao.findLatestSince(since))
        assertTrue(DocumentDatabase.updateEntity(rows.getValue("b"), 3))
        assertEquals(3, dao.findLatestSince(since)!!.page)

        val newPath = File(dir, "d.docx").absolutePath
        assertTrue(DocumentDatabase.renameEntity(rows.getValue("c"), "d", newPath))
        assertEquals("d", dao.queryByPathLike(newPath).single().name)

        // Removed rows leave the lists and the counts but stay known to the scan.
        assertTrue(DocumentDatabase.removeEntity(a, true))
        // After removeEntity, a leaves the counts and the cached list, yet getAll still holds
        // three rows until deleteAll drops it.
        assertEquals(mapOf("PDF" to 1, "WORD" to 1), dao.groupCounts().associate { it.type to it.count })
        assertEquals(listOf("b", "d"), dao.getCachedDocs().map { it.name }.sorted())
        assertEquals(3, dao.getAll().size)
        dao.deleteAll(listOf(a))
        assertEquals(2, dao.getAll().size)
    }
}
