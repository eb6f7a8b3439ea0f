package app.reader.actions

import android.content.ContentResolver
import android.net.Uri
import app.annotation.AnnotationEditor
import eventbus.FlowBus
import app.cloud.StorageFiles
import app.cloud.DocumentScanner
import app.ui.actions.IntHolder
import kotlin.jvm.internal.Ref

class SaveMergedDocument(
    private val resolver: ContentResolver,
    private val outputName: String,
    private val uriHolder: Ref.ObjectRef<Uri?>,
    private val documents: MutableList<lg.b_2>
) {
    suspend fun run() {
        // The uri is published before writing so the caller has it even if merging throws.
        val uri = StorageFiles.createPdfUri(resolver, outputName).also { uriHolder.element = it }
        val merger = AnnotationEditor()
        merger.a = resolver.openOutputStream(uri)
        // With no documents, the empty output file is still created, rescanned and announced.
        if (documents.size > 0) {
            var outputDoc: lg.b_2? = null
            try {
                // temp-file backed document without memory limits
                val memorySetting = hg.a_2(false, true, -1L, -1L)
                memorySetting.e = null
                outputDoc = lg.b_2(memorySetting)
                for (document in documents) {
                    merger.b(outputDoc, document)
                    b5.a0_2.k(document)
                }
                // merger.a is null when no output stream could be opened for the uri.
                if (merger.a == null) {
                    outputDoc.m(null)
                } else {
                    outputDoc.l(merger.a)
                }
            } finally {
                // Releases the output and every source even when a copy or the save throws.
                if (outputDoc != null) {
                    b5.a0_2.k(outputDoc)
                }
                for (document in documents) {
                    b5.a0_2.k(document)
                }
            }
        }
        // Empties the caller's list so released documents are not used again.
        documents.clear()
        DocumentScanner.rescanFile(
            com.lanlevio.document.reader.my.pdf.App.getInstance(),
            uri
        )
        FlowBus.instance().post(IntHolder(6), IntHolder::class.java.name)
    }
}
