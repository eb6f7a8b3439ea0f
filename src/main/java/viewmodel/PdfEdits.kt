package viewmodel

import androidx.lifecycle.viewModelScope
import app.annotation.AnnotationWriter
import app.annotation.PageAnnotationInfo
import app.annotation2.AnnotationHolder
import app.pdf.viewer.PdfViewModel
import app.pdf.viewer.deleteAnnotationCoroutine
import app.reader.actions.ReaderMode
import app.render.PageCore
import com.artifex.mupdf.fitz.PDFAnnotation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import com.lanlevio.document.reader.my.pdf.R

/*
 * The reader's document edits on its PdfViewModel: load, undo (pop), redo (push), delete a selected annotation,
 * discard, save. Document work runs on the caller's thread under the PageCore class lock; LiveData is set on Main.
 */

/** Marks the document shown: the file name under the title, loading over. */
suspend fun loadPdfData(vm: PdfViewModel) {
    vm.isLoadingData.postValue(false)
}

/** Undo: takes the edit out of the document and moves it from the undo to the redo stack. */
suspend fun popAnnotation(vm: PdfViewModel, info: PageAnnotationInfo) {
    val core = vm.document ?: return
    withContext(Dispatchers.IO) { deleteFromDocument(core, info) }
    vm.undoStack.remove(info)
    vm.redoStack.add(info)
    vm.updateUndoRedoState()
    vm.currentPageLive.value = info.page
}

/** Redo: writes the edit again and moves it back from the redo to the undo stack (the new annotation replaces it). */
suspend fun pushAnnotation(vm: PdfViewModel, info: PageAnnotationInfo, pageInfo: PageAnnotationInfo) {
    val core = vm.document ?: return
    val written = withContext(Dispatchers.IO) { AnnotationWriter.rewrite(core, pageInfo) } ?: return
    vm.redoStack.remove(info)
    written.mode = "PUSH"
    vm.pushEdit(written, false)
    vm.currentPageLive.value = info.page
}

/** Deletes the annotation the user selected on the page; the edit is kept for the save prompt. */
suspend fun deleteAnnotation(holder: AnnotationHolder, vm: PdfViewModel) {
    val info = PageAnnotationInfo(holder.index, holder.bounds, annotation = holder.annotation)
    deleteAnnotationCoroutine(vm, info)
    vm.viewModelScope.launch(Dispatchers.Main) {
        vm.pendingEdits.add(info)
        vm.annotationLive.value = null
    }
}

/** Takes every unsaved edit out of the document again and goes back to reading. */
suspend fun discardEdits(vm: PdfViewModel) {
    val core = vm.document
    if (core != null) vm.undoStack.asReversed().forEach { deleteFromDocument(core, it) }
    vm.viewModelScope.launch(Dispatchers.Main) {
        vm.undoStack.clear()
        vm.redoStack.clear()
        vm.pendingEdits.clear()
        vm.updateUndoRedoState()
        vm.updateViewerMode(ReaderMode.Main)
    }
}

/**
 * Saves the edited document over filePath: the new file is written beside it first and only then takes the old
 * one's place, so a failed write leaves the old file as it was.
 */
suspend fun saveEditsToFile(vm: PdfViewModel, filePath: String) {
    val core = vm.document ?: throw IllegalStateException("no document")
    val target = File(filePath)
    val written = File(target.parentFile, target.name + ".saving")
    synchronized(PageCore::class.java) {
        core.getPdfDocument().save(written.path, "incremental=no")
    }
    if (!written.renameTo(target)) {
        written.copyTo(target, overwrite = true)
        written.delete()
    }
    vm.viewModelScope.launch(Dispatchers.Main) {
        vm.undoStack.clear()
        vm.redoStack.clear()
        vm.updateUndoRedoState()
        vm.zoomEnabledData.value = false
        vm.updateViewerMode(ReaderMode.Main)
    }
}

/** A failed save: the loading bar goes and the "save failed" message is posted. */
class SaveErrorHandler(private val vm: PdfViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.viewModelScope.launch(Dispatchers.Main) {
            vm.zoomEnabledData.value = false
            vm.pageCountData.value = R.string.edit_save_failed
        }
    }
}

private fun deleteFromDocument(core: PageCore, info: PageAnnotationInfo) {
    val annotation = info.annotation as? PDFAnnotation ?: return
    synchronized(PageCore::class.java) {
        val page = app.annotation.findPdfPage(core, info.page) ?: return
        core.getPdfDocument().beginOperation("undo")
        page.deleteAnnotation(annotation)
        page.update()
        core.getPdfDocument().endOperation()
        core.invalidatePage(info.page)
        core.refreshPage(info.page)
    }
}
