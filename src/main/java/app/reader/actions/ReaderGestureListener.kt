/*
 * Handles the PDF reader's touch gestures and page events, reading the view model's reader mode
 * (Main, Accept or Annot) to decide what each gesture does. setupReader runs first: it reports the
 * open, builds the horizontal thumbnail strip, and either shows page 1 or hands off to a runnable
 * for a later start page. In Annot mode, taps hit-test the page's annotations in document
 * coordinates and publish any hit through annotationLive. When an edit ends in Accept mode, the
 * code applies highlights, copies the selected text to the clipboard, or re-enables printing after
 * an ink stroke, then drops to Annot mode. All shared state lives on the activity and its view
 * model, which each callback reads and writes.
 */
package app.reader.actions

import thumbnail.PageThumbnailAdapter
import androidx.recyclerview.widget.RecyclerView
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Message
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.annotation.AnnotationTool
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.artifex.mupdf.fitz.PDFPage
import com.artifex.mupdf.fitz.Point
import com.artifex.mupdf.fitz.Rect
import com.google.firebase.crashlytics.FirebaseCrashlytics
import bm.SpaceItemDecoration
import app.reader.actions.FileOpenHelper
import helper.AnnotationBounds
import app.annotation.ScrollHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.annotation2.AnnotationHolder
import app.render.PageView
import app.render.ReaderGestureBase
import app.render.ReaderGestureBase.ViewingState
import util.HashUtils
import app.pdf.viewer.PdfViewModel
import kotlin.math.max
import kotlin.math.min

class ReaderGestureListener(
    val activity: MyPDFReaderActivity,
) : ReaderGestureBase(activity) {

    override fun setupReader() {
        val activity = activity

        // 根据打开的是 demo 文件还是用户文件，上报不同事件
        FileOpenHelper.onFileOpened(activity)

        // Passes a flag for whether the file came from the recent list; the source tag event
        // carries "PDF" only for the demo tag and null otherwise.
        EventReporter.reportOpenFile("PDF", activity.fromRecent)
        if (activity.sourceTag.isNotEmpty()) {
            EventReporter.reportEvent(
                activity.sourceTag,
                if ("open_demo_file" == activity.sourceTag) "PDF" else null
            )
        }

        activity.binding.loadingBar.isVisible = false


        // Set before the page core check, so printing is marked ready even when no pages will be
        // shown.
        activity.viewModel.isReadyToPrint = true

        // With no page core, setup stops here. The list and bottom bar are never shown, but
        // isReadyToPrint has already been set.
        val pageCore = activity.pageCore ?: return

        activity.binding.loadingBar.isVisible = false

        val layoutManager = WrapLayoutLinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL

        val pageList = activity.binding.pageList.apply {
            this.layoutManager = layoutManager
        }
        // The thumbnail adapter key is a hash of the file URI. Without a URI it falls back to the
        // current time, so each open of such a file gets a different key.
        val openKey = HashUtils.hash(activity.fileUri?.toString()?: System.currentTimeMillis().toString())
        val adapter = PageThumbnailAdapter(activity, pageCore, openKey, pageCore.pageCount, activity)
        activity.thumbnailAdapter = adapter

        // Not starting at the first page: let the reader view handle it once laid out
        if (adapter.startPage != 1) {
            // A 0 ms delay still queues the runnable behind work already posted to the reader view
            // instead of running it inline.
            val runnable = ReaderActionRunnable(activity, 1)
            activity.readerView.postDelayed(runnable, 0L)
        } else {
            // For a page 1 start, the title shows page 1 of the page count, for example "1" and
            // "12" for a 12-page file, and then the activity is told the document is ready.
            activity.binding.apply {
                titleText.isVisible = true
                titleText.text = activity.getString(
                    R.string.page_indicator,
                    "1",
                    activity.pageCore?.pageCount.toString()
                )
                activity.onDocumentReady()
            }
        }

        pageList.apply {
            this.adapter = adapter
            val spacing = this@ReaderGestureListener.resources.getDimensionPixelSize(R.dimen.page_item_spacing)
            val spaceItemDecoration = SpaceItemDecoration(spacing)
            // Index -1 appends this decoration after any that were added earlier.
            addItemDecoration(spaceItemDecoration, -1)
            isVisible = true
        }
        activity.binding.bottomBar.isVisible = true

    }

    /**
     * A pinch in Accept mode leaves it for Annot mode and plain viewing before the base scaling
     * runs. Returning true keeps the detector delivering the rest of the gesture.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        val mode = activity.viewModel.viewerMode
        if (mode == ReaderMode.Accept) {
            activity.viewModel.updateViewerMode(ReaderMode.Annot)
            activity.readerView.viewingState = ViewingState.Viewing
        }
        super.onScaleBegin(detector)
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        val viewModel = activity.viewModel
        val mode = viewModel.viewerMode
        // While an annotation is selected in Annot mode, each scroll step refreshes it so its
        // overlay keeps up with the moving page.
        if (mode == ReaderMode.Annot) {
            val showAction = viewModel.annotationLive.value != null
            if (showAction) {
                viewModel.refreshAnnotation()
            }
        }
        super.onScroll(e1, e2, distanceX, distanceY)
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val viewModel = activity.viewModel
        val mode = viewModel.viewerMode
        if (mode == ReaderMode.Annot) {
            // The tap is mapped to the page under it, then to page coordinates, then to document
            // coordinates, so it can be compared with annotation bounds.
            val box = findPageAt(e.x.toInt(), e.y.toInt())
            val pageView = box as? PageView
            val point = toPagePoint(e.x, e.y)
            if (pageView != null) {
                val docPoint = pageView.toDocPoint(point.x, point.y)
                val number = pageView.page
                // If there is no document or the page is not a PDFPage, annotations stay null and
                // nothing is selected, though refreshAnnotation below still runs.
                val page = viewModel.document?.document?.loadPage(number) as? PDFPage
                var founded = false
                val annotations = page?.annotations
                if (!annotations.isNullOrEmpty()) {
                    val targetPoint = Point(docPoint.x.toFloat(), docPoint.y.toFloat())
                    for (child in annotations) {
                        var rect: Rect? = null
                        // Text markup annotations: bounding box of their quad points, padded
                        if (child.type == 8 ||
                            child.type == 9 ||
                            child.type == 10 ||
                            child.type == 11) {
                            // The box is the union of all quad corners, padded by 10 on each side.
                            // For example, quads spanning x 100 to 200 and y 50 to 60 give the
                            // rect (90, 40, 210, 70).
                            val offset = 10f
                            val quadPoints = child.quadPoints
                            var minX = Float.MAX_VALUE
                            var minY = Float.MAX_VALUE
                            var maxX = -Float.MAX_VALUE
                            var maxY = -Float.MAX_VALUE
                            for (quad in quadPoints) {
                                minX = min(minX, min(min(quad.ul_x, quad.ur_x), min(quad.ll_x, quad.lr_x)))
                                minY = min(minY, min(min(quad.ul_y, quad.ur_y), min(quad.ll_y, quad.lr_y)))
                                maxX = max(maxX, max(max(quad.ul_x, quad.ur_x), max(quad.ll_x, quad.lr_x)))
                                maxY = max(maxY, max(max(quad.ul_y, quad.ur_y), max(quad.ll_y, quad.lr_y)))
                            }
                            rect = Rect(minX - offset, minY - offset, maxX + offset, maxY + offset)
                        } else if (child.type == 15) {
                            // Bounds for type 15 come from AnnotationBounds.inkBounds. A throw is
                            // recorded to Crashlytics and leaves rect null, so that annotation is
                            // skipped. Types outside these branches also keep rect null and can
                            // never be hit.
                            runCatching {
                                rect = AnnotationBounds.inkBounds(child)
                            }.onFailure {
                                FirebaseCrashlytics.getInstance().recordException(it)
                            }
                        }

                        val bounds = rect
                        if (bounds != null) {
                            // The first annotation, in list order, whose bounds contain the point
                            // wins, and the loop stops there.
                            founded = bounds.contains(targetPoint)
                            if (founded) {
                                // The float bounds are truncated to ints for the Android rect; for
                                // example, 89.7 becomes 89.
                                val pageRect = android.graphics.Rect(bounds.x0.toInt(), bounds.y0.toInt(), bounds.x1.toInt(), bounds.y1.toInt())
                                viewModel.annotationLive.value = AnnotationHolder(number, pageRect, child)
                            }
                        }
                        if (founded) {
                            break
                        }
                    }
                }
                viewModel.refreshAnnotation()
                if (founded) {
                    viewModel.refreshAnnotation()
                    EventReporter.reportEventWithoutValue("selected_style_layer")
                }
            }
        }
        // Always returns false, whatever the mode or hit result.
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The base handler runs first, so it sees every event before the mode check.
        super.onTouchEvent(event)
        val viewModel = activity.viewModel
        val mode = viewModel.viewerMode
        // With more than one pointer in Accept mode, the page view under the first pointer clears
        // its selection 500 ms later. If no page view lies there, nothing happens.
        if (mode == ReaderMode.Accept && event.pointerCount > 1) {
            val box = findPageAt(event.x.toInt(), event.y.toInt())
            val view = box as? PageView
            val runnable = Runnable {
                view?.clearSelection()
            }
            view?.postDelayed(runnable, 500L)
        }
        return true
    }

    override fun onEditingStateChanged(editing: Boolean) {
        val viewModel = activity.viewModel
        // With no active tool there is nothing to enable or disable.
        if (viewModel.viewState == null)
            return

        val isAccept = viewModel.viewerMode == ReaderMode.Accept
        if (editing) {
            // At edit start in Accept mode, undo is disabled. With the Ink tool, printing is
            // disabled too, and pendingFlag records this so that edit end can restore it.
            if (isAccept) {
                viewModel.undoEnabledData.value = false
                if (viewModel.viewState == AnnotationTool.Ink) {
                    viewModel.printEnabledData.value = false
                    activity.pendingFlag = true
                }
            }
        } else if (isAccept) {
            // At edit end, undo is re-enabled. Printing comes back only if this ink edit had
            // turned it off, and the flag is cleared in the same step.
            viewModel.undoEnabledData.value = true
            if (viewModel.viewState == AnnotationTool.Ink) {
                if (activity.pendingFlag) {
                    viewModel.printEnabledData.value = true
                    activity.pendingFlag = false
                }
            }
            if (viewModel.viewState != AnnotationTool.Ink) {
                val state = viewModel.viewState
                // Editable tools run the highlight job now, while the tool and the selection are
                // still set (the switch to Annot mode below clears them), and only when no ink
                // stroke is pending.
                if (state != null && state.isEditable && !activity.pendingFlag) {
                    HighlightPagesJob(activity).run()
                } else if (viewModel.viewState == AnnotationTool.CopyText && !activity.pendingFlag) {
                    // For copy, the toast shows as soon as a selected page view exists, before it
                    // is known whether any text was found.
                    val lastSelectedView = activity.readerView.getLastSelectView() as? PageView
                    if (lastSelectedView != null) {
                        EventReporter.reportEvent("edit_style_use", "copy")
                        activity.toastUtils
                            .show(lastSelectedView.context.getString(R.string.selection_copied))
                        val quads = lastSelectedView.quads
                        if (!quads.isNullOrEmpty()) {
                            val pageCore = lastSelectedView.pageCore
                            val page = pageCore?.loadPage(lastSelectedView.page)
                            if (page != null) {
                                // The extracted text runs from the first quad's upper-left corner
                                // to the last quad's lower-right corner, through the page's
                                // structured text.
                                val start = quads[0]
                                val end = quads.last()
                                val startPoint = Point(start.ul_x, start.ul_y)
                                val endPoint = Point(end.lr_x, end.lr_y)
                                val text = page.toStructuredText().copy(startPoint, endPoint)
                                if (!text.isNullOrEmpty()) {
                                    // The clip is labelled with the app's name. The selection is
                                    // cleared only when some text was actually copied.
                                    val clipboardManager = lastSelectedView.pageContext.getSystemService("clipboard") as ClipboardManager
                                    val clipboardLabel = lastSelectedView.context.packageManager.getApplicationLabel(
                                        lastSelectedView.context.applicationInfo)
                                    clipboardManager.setPrimaryClip(ClipData.newPlainText(clipboardLabel, text))
                                    lastSelectedView.clearSelection()
                                }
                            }
                        }
                        // The view is redrawn after 500 ms whether or not anything was copied.
                        lastSelectedView.postDelayed({ lastSelectedView.invalidate() }, 500L)
                    }
                }
                // Only non-Ink tools reach this point, so an Ink edit ending leaves the reader in
                // Accept mode.
                viewModel.updateViewerMode(ReaderMode.Annot)
                activity.readerView.viewingState = ViewingState.Viewing
            }
        }
    }

    override fun onPageChanged(page: Int) {
        val activity = activity
        val viewModel = activity.viewModel
        if (viewModel.viewerMode == ReaderMode.Main) {
            // The incoming page number is 1-based while lastPage and the message payload are
            // 0-based. For example, page 3 stores 2.
            activity.lastPage = page - 1
            activity.binding.apply {
                val transition = AutoTransition()
                transition.duration=200
                transition.addListener(ReaderTransitionListener(transition,activity))
                // A 200 ms AutoTransition animates the title's appearance, and
                // ReaderTransitionListener receives the transition's callbacks.
                TransitionManager.beginDelayedTransition(root, transition)
                titleText.isVisible = true
                titleText.text = activity.getString(
                    R.string.page_indicator,
                    page.toString(),
                    activity.pageCore?.pageCount.toString()
                )
            }
        }
        val handler = activity.handler
        // This debounces page changes: any pending message 1 is dropped, so only the last change
        // within 50 ms is delivered. For example, moving to page 3 and then page 4 inside 50 ms
        // delivers only obj 3.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1)
        }
        val message = Message.obtain()
        message.what = 1
        message.obj = page - 1
        handler.sendMessageDelayed(message, 50L)
        // Runs on every page change, whatever the mode.
        activity.refreshPageState()
    }

    // ── ReaderGestureBase callbacks ──────────────────────────────────────

    override fun onScrollStarted() {
        val activity = activity
        // Hides the top bar only if it is currently visible.
        if (!activity.hidden.get()) {
            activity.hideTopBar()
        }
    }

    override fun onScrollSettled() {
        val activity = activity
        if (activity.hidden.get()) {
            val animatorSet = activity.showAnimator
            val isRunning : Boolean

            // If the show animation has already started, it is not restarted; the bar is shown
            // only when it is hidden and not already animating in.
            if (animatorSet != null && animatorSet.isStarted) {
                isRunning = true
            } else {
                isRunning = false
            }

            if (!isRunning) {
                MyPDFReaderActivity.showTopBar(activity)
            }
        }
    }

    override fun onTapConfirmed() {
        val activity = activity
        val viewModel = activity.viewModel
        // While the edit guide should be shown, taps do not toggle the bars.
        if (PdfViewModel.shouldShowEditGuide()) {
            return
        }
        if (viewModel.viewerMode != ReaderMode.Main) {
            return
        }
        // In Main mode, a confirmed tap toggles the top bar between hidden and shown.
        if (!activity.hidden.get()) {
            activity.hideTopBar()
        } else {
            MyPDFReaderActivity.showTopBar(activity)
        }
    }

    // ── Private helpers ──────────────────────────────────────────────────

    suspend fun setupScrollHandler(activity: MyPDFReaderActivity) {
        // beginLoading runs on the caller's dispatcher, while the scroll handler is installed on
        // the main thread.
        activity.readerView.beginLoading()
        withContext(Dispatchers.Main) {
            activity.readerView.setScrollHandler(ScrollHandler(activity))
        }
    }
}
