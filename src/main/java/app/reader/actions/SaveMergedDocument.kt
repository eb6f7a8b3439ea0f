/*
 * Merges open PDFBox documents into one new PDF created through the content resolver, closes every
 * source, rescans the new file and returns the rescan result. The uri is put into the shared
 * holder before any writing, so saveMergedDocument can report it even when saving throws. After a
 * successful save, the source list is cleared and a FlowBus event carrying 6 is posted.
 */
package app.reader.actions

import android.content.ContentResolver
import android.net.Uri
import app.annotation.AnnotationEditor
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.tom_roush.pdfbox.io.IOUtils
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import eventbus.FlowBus
import app.cloud.StorageFiles
import app.cloud.DocumentScanner
import app.ui.actions.IntHolder
import kotlin.jvm.internal.Ref

class SaveMergedDocument(
    private val resolver: ContentResolver,
    private val outputName: String,
    private val uriHolder: Ref.ObjectRef<Uri?>,
    private val documents: MutableList<PDDocument>
) {
    suspend fun run(): Triple<Uri, DocEntity?, Boolean> {
        val uri = StorageFiles.createPdfUri(resolver, outputName).also { uriHolder.element = it }
        val merger = AnnotationEditor()
        merger.destinationStream = resolver.openOutputStream(uri)
        // With no sources, nothing is written before the opened stream is closed.
        if (documents.size > 0) {
            var outputDoc: PDDocument? = null
            try {
                // temp-file backed document without memory limits
                val memorySetting = MemoryUsageSetting.setupTempFileOnly()
                // A null temp dir lets PDFBox fall back to the system's default temporary
                // directory.
                memorySetting.setTempDir(null)
                outputDoc = PDDocument(memorySetting)
                // The sources stay open until the output is saved: it still reads their pages.
                for (document in documents) {
                    merger.appendDocument(outputDoc, document)
                }
                // The destination stream is null when no output stream could be opened for the uri.
                if (merger.destinationStream == null) {
                    outputDoc.save(null as String?)
                } else {
                    outputDoc.save(merger.destinationStream)
                }
            } finally {
                // This cleanup runs whether or not appending or saving threw, and the output is
                // closed before the sources it read from.
                if (outputDoc != null) {
                    IOUtils.closeQuietly(outputDoc)
                }
                IOUtils.closeQuietly(merger.destinationStream)
                for (document in documents) {
                    IOUtils.closeQuietly(document)
                }
            }
        } else {
            IOUtils.closeQuietly(merger.destinationStream)
        }
        // This is reached only when no exception escaped, so a failed save leaves the caller's
        // list filled but its documents closed.
        documents.clear()
        val scanned = DocumentScanner.rescanFile(
            com.lanlevio.document.reader.my.pdf.App.getInstance(),
            uri
        )
        FlowBus.instance().post(IntHolder(6), IntHolder::class.java.name)
        return scanned
    }
}

/** Runs [SaveMergedDocument]; [onUri] gets the output uri even when saving throws. */
suspend fun saveMergedDocument(
    resolver: ContentResolver,
    outputName: String,
    onUri: (Uri?) -> Unit,
    documents: MutableList<PDDocument>
): Triple<Uri, DocEntity?, Boolean> {
    // The holder starts empty, so if createPdfUri itself throws, onUri receives null.
    val holder = Ref.ObjectRef<Uri?>()
    try {
        return SaveMergedDocument(resolver, outputName, holder, documents).run()
    } finally {
        onUri(holder.element)
    }
}
