/*
 * Holds the PDF viewer's screen state: the open PageCore, the active annotation tool, the reader
 * mode and the render mode. Each of these is mirrored into a LiveData that the UI observes. The
 * update methods change the plain field and set its LiveData only when the value really changes,
 * and render mode is also stored through MmkvHolder. Annotation edits go into undoStack and
 * redoStack, and updateUndoRedoState keeps the undo and redo flags in step with those lists.
 * Writes use LiveData.value, so these methods must run on the main thread.
 */
package app.pdf.viewer

import androidx.lifecycle.MutableLiveData
import app.annotation.AnnotationTool
import app.annotation.PageAnnotationInfo
import app.annotation2.AnnotationHolder
import app.base.BaseViewModel
import app.cloud.MmkvHolder
import app.reader.actions.ReaderMode
import app.render.PageCore
import com.lanlevio.document.reader.my.pdf.R
import com.artifex.mupdf.fitz.PDFAnnotation
import com.artifex.mupdf.fitz.PDFPage

class PdfViewModel : BaseViewModel() {

    var document: PageCore? = null
    var viewState: AnnotationTool? = null
    var viewerMode: ReaderMode = ReaderMode.Main
    var isSavingEnabled = false
    var notificationTopPad = R.color.notification_top_pad
    var isReadyToPrint = false
    val titleData = MutableLiveData<String>("")
    val isLoadingData = MutableLiveData<Boolean>(false)
    val pageCountData = MutableLiveData<Int>()
    val pageAnimatedData = MutableLiveData<Boolean>(true)
    /**
     * Holds the pen colour resource ID.
     */
    val topPaddingData = MutableLiveData<Int>().apply { value = notificationTopPad }
    val annotationLive = MutableLiveData<AnnotationHolder?>(null)
    /**
     * Seeded from viewState at construction, when it is still null, so the tool LiveData starts
     * out null.
     */
    val viewStateData = MutableLiveData<AnnotationTool?>().apply { value = viewState }
    val viewerModeData = MutableLiveData<ReaderMode>().apply { value = viewerMode }
    val zoomEnabledData = MutableLiveData<Boolean>(false)
    val editEnabledData = MutableLiveData<Boolean>(false)
    val printEnabledData = MutableLiveData<Boolean>(false)
    val undoEnabledData = MutableLiveData<Boolean>(false)
    val redoEnabledData = MutableLiveData<Boolean>(false)
    val currentPageLive = MutableLiveData<Int?>()
    val pendingAnnotationLive = MutableLiveData<PageAnnotationInfo?>()

    /**
     * Computed once, on first access, from the page current at that moment. Later page changes or
     * edits don't refresh it, and if it is read before document is set it stays empty.
     */
    val annotationsLazy: List<PDFAnnotation> by lazy {
        val document = this.document
        if (document != null) {
            val pdfPage = document.getPage(document.currentPageIndex) as? PDFPage
            val annotations = pdfPage?.annotations
            annotations?.asList() ?: emptyList()
        } else {
            emptyList()
        }
    }

    /** Page numbers of the open document; read once the document is set. */
    val pages: List<Int> by lazy { List(document?.pageCount ?: 0) { it } }
    val editModeData = MutableLiveData<Boolean>(false)
    val fileNameData = MutableLiveData<String?>()

    /** Leaves the current tool: no tool, no selected annotation. */
    fun resetEditing() {
        // Posts only if a tool was active, because updateViewState skips unchanged values.
        updateViewState(null)
        annotationLive.value = null
    }

    var hasPendingSave = false
    var annotationsDirty = false

    val undoStack = ArrayList<PageAnnotationInfo>()
    val redoStack = ArrayList<PageAnnotationInfo>()
    val pendingEdits = ArrayList<PageAnnotationInfo>()
    var autoSave = true
    val flagCache = HashMap<String, Boolean>()

    /**
     * Record an edit for undo/redo
     */
    fun pushEdit(annotationInfo: PageAnnotationInfo?, clearRedo: Boolean) {
        // Infos without an annotation are dropped, so the undo stack only ever holds entries with
        // a non-null annotation.
        if (annotationInfo?.annotation == null) return

        undoStack.add(annotationInfo)

        // Passing false keeps the existing redo entries alongside the new undo entry.
        if (clearRedo) {
            redoStack.clear()
        }

        updateUndoRedoState()
    }

    /**
     * Trigger UI refresh for currently selected annotation
     */
    fun refreshAnnotation() {
        val current = annotationLive.value ?: return
        // Setting null and then the same holder gives observers two updates, so they redraw from a
        // cleared state with selected false.
        current.selected = false
        annotationLive.value = null
        annotationLive.value = current
    }

    /**
     * Update undo/redo button states
     */
    fun updateUndoRedoState() {
        // Derived from the stacks, so any code that changes them must call this for the buttons to
        // match.
        undoEnabledData.value = !undoStack.isEmpty()
        redoEnabledData.value = !redoStack.isEmpty()
    }

    val drawLive = MutableLiveData<AnnotationHolder?>()

    fun updateViewState(newState: AnnotationTool?) {
        // Compares identity, so choosing the same tool again posts nothing.
        if (viewState !== newState) {
            viewState = newState
            viewStateData.value = newState
        }
    }

    /**
     * Read from MmkvHolder once when the model is built, defaulting to false.
     */
    var renderMode: Boolean =
        MmkvHolder.getBoolean("key_pdf_render_mode", false)
    val renderModeData = MutableLiveData<Boolean>().apply { value = renderMode }

    fun updateRenderMode(enabled: Boolean) {
        if (enabled != renderMode) {
            renderMode = enabled
            MmkvHolder.putBoolean("key_pdf_render_mode", enabled)
            renderModeData.value = renderMode
        }
    }

    fun updateViewerMode(newMode: ReaderMode) {
        if (viewerMode !== newMode) {
            viewerMode = newMode
            viewerModeData.value = newMode
        }
    }

    /**
     * Check if there are unsaved changes
     */
    fun hasUnsavedChanges(): Boolean {
        // Relies on undoEnabledData matching undoStack, which holds only after updateUndoRedoState
        // has run since the last change.
        return undoEnabledData.value == true || !pendingEdits.isEmpty()
    }

    companion object {
        @JvmStatic
        fun shouldShowEditGuide(): Boolean {
            val readerCount = MmkvHolder.getInt("PDF_READER_COUNT", 0)
            val clicked = MmkvHolder.getBoolean("CLICK_EDIT_BUTTON", false)
            val shown = MmkvHolder.getBoolean("SHOW_PDF_EDIT_GUIDE", false)
            // True only when the stored reader count is exactly 2 and neither flag is set. For
            // example, a count of 3 returns false even if the guide was never shown.
            return readerCount == 2 && !clicked && !shown
        }
    }

    val lastPrintTag = "LAST_PRINT_PDF_TAG"
}
