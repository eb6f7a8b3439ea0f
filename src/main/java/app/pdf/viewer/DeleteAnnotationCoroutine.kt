package app.pdf.viewer

import androidx.lifecycle.viewModelScope
import app.annotation.PageAnnotationInfo
import app.annotation.findPdfPage
import app.render.PageCore
import com.artifex.mupdf.fitz.PDFPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Helper to delete an annotation and notify UI
 */
fun deleteAnnotationCoroutine(
    pdfViewModel: PdfViewModel,
    annotationInfo: PageAnnotationInfo,
) {
    val document = pdfViewModel.document

    val success: Boolean = if (document != null) {
        // Locks on the PageCore class object, so this edit excludes any other code that
        // synchronizes on that same class.
        synchronized(PageCore::class.java) {
            if (annotationInfo.annotation == null) {
                false
            } else {
                // Any exception during the edit becomes a false result instead of propagating. An
                // annotation no longer on the page still counts as success.
                runCatching {
                    val pdfPage = document.getPage(annotationInfo.pageIndex) as? PDFPage
                    val annotations = pdfPage?.annotations?.asList() ?: emptyList()
                    val annotation = annotations.firstOrNull { it == annotationInfo.annotation }
                    if (annotation != null) {
                        val pdfDocument = document.getPdfDocument()
                        pdfDocument.beginOperation("unknown")
                        findPdfPage(document, annotationInfo.pageIndex)?.deleteAnnotation(annotation)
                        annotation.update()
                        pdfDocument.endOperation()
                        // Invalidate, then refresh, so the page is redrawn from the edited
                        // document.
                        document.invalidatePage(annotationInfo.pageIndex)
                        document.refreshPage(annotationInfo.pageIndex)
                    }
                }.isSuccess
            }
        }
    } else {
        false
    }

    if (success) {
        // This runs after the lock is released. UI updates happen only when the edit succeeded.
        pdfViewModel.viewModelScope.launch(Dispatchers.Main) {
            // Reset first so observers get the page again even if it did not change
            pdfViewModel.currentPageLive.postValue(null)
            pdfViewModel.currentPageLive.postValue(annotationInfo.pageIndex)
            pdfViewModel.updateUndoRedoState()
        }
    }
}
