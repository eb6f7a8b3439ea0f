/*
 * Turns the reader's annotation editing off, or on for a chosen tool. A null tool only resets
 * editing state and sets pageAnimatedData to false. Otherwise it clears any text selection on the
 * displayed PageView, resets the handle bar and editing state, and sets viewer mode Accept for
 * both kinds of tool. Selection tools hide the handle bar, put the gesture view in Selecting and
 * start ReaderViewModeJob on IO. Drawing tools show the handle bar, observe topPaddingData and
 * switch the gesture view to Drawing.
 */
package app.reader.actions

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.annotation.AnnotationTool
import app.pdf.viewer.PdfViewModel
import app.reader.actions.ReaderMode
import app.render.PageView
import app.render.ReaderGestureBase
import androidx.lifecycle.Observer
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import app.binding.EditorScreenBinding
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditHandleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.actions.PdfEditCallback

/**
 * Switches the reader into or out of annotation editing for the chosen tool.
 */
internal class EditModeAction(
    private val binding: EditorScreenBinding,
    private val activity: MyPDFReaderActivity,
) : (AnnotationTool?) -> Unit {
    /**
     * Undoes the last topPaddingData registration. It is kept so that each drawing-tool call
     * replaces the previous observer instead of adding another.
     */
    private var removeHighlightObserver: (() -> Unit)? = null

    override fun invoke(tool: AnnotationTool?) {
        val activity = activity

        if (tool == null) {
            activity.resetEditingState()
            val viewModel = activity.viewModel as PdfViewModel
            viewModel.pageAnimatedData.value = false
            return
        }

        val currentView = activity.readerView
        val pageView = currentView.displayedView
        // Only a PageView has a selection to clear; other displayed views, or none, are left as
        // they are.
        if (pageView != null && pageView is PageView) {
            pageView.clearSelection()
        }

        binding.handleBar.reset()
        // The reset comes before the tool-specific setup, so both branches below start from a
        // cleared handle bar and editing state.
        activity.resetEditingState()

        val viewerMode = ReaderMode.Accept

        if (tool.isSelectionTool) {
            val viewModel = activity.viewModel as PdfViewModel
            val currentState = viewModel.viewState
            // The checked handle-bar item follows the view model's current viewState, not the tool
            // passed in. Ink checks the fourth item, Erase the fifth, Squiggle the third, and any
            // other state the first. Each case then hides the bar.
            when (currentState) {
                AnnotationTool.Ink -> {
                    val handleBar = activity.binding.handleBar
                    handleBar.binding.fourthCheckable.isChecked = true
                    handleBar.hide()
                }
                AnnotationTool.Erase -> {
                    val handleBar = activity.binding.handleBar
                    handleBar.binding.fifthCheckable.isChecked = true
                    handleBar.hide()
                }
                AnnotationTool.Squiggle -> {
                    val handleBar = activity.binding.handleBar
                    handleBar.binding.thirdCheckable.isChecked = true
                    handleBar.hide()
                }
                else -> {
                    val handleBar = activity.binding.handleBar
                    handleBar.binding.firstCheckable.isChecked = true
                    handleBar.hide()
                }
            }

            val vm = activity.viewModel as PdfViewModel
            vm.updateViewerMode(viewerMode)
            val gestureView = activity.readerView
            gestureView.setMode(ReaderGestureBase.ViewingState.Selecting)
            // ReaderViewModeJob runs on IO in the activity's lifecycleScope, after the gesture
            // mode has already been switched on the calling thread.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val job = ReaderViewModeJob(activity)
                job.run()
            }
        } else {
            val viewModel = activity.viewModel as PdfViewModel
            val handleBar = activity.binding.handleBar
            // This setup runs only on the first drawing-tool call. The callback doubles as the
            // RecyclerView adapter, laid out horizontally with a 400 ms change animation, and
            // later calls reuse it.
            if (handleBar.callback == null) {
                val context = handleBar.context
                val pairs = PdfEditHandleBar.iconSizeIds
                val callback = PdfEditCallback(context, pairs, viewModel)
                handleBar.callback = callback

                val recyclerView = handleBar.binding.recyclerView
                recyclerView.adapter = callback

                val layoutManager = LinearLayoutManager(handleBar.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager = layoutManager

                val anim = DefaultItemAnimator().apply {
                    changeDuration = 400L
                }
                recyclerView.itemAnimator = anim
            }

            val annotRefreshData = viewModel.topPaddingData
            val observer = Observer(UpdateHighlightColor(activity))
            // Removing the previous observer first keeps at most one UpdateHighlightColor observer
            // on topPaddingData. Each observer is bound to the activity's lifecycle, so it also
            // stops when the activity is destroyed.
            removeHighlightObserver?.invoke()
            annotRefreshData.observe(activity, observer)
            removeHighlightObserver = { annotRefreshData.removeObserver(observer) }

            handleBar.binding.secondCheckable.setBackgroundColor(ContextCompat.getColor(handleBar.context, R.color.mtrl_calendar_selection_text_baseline_to_bottom_fullscreen))
            handleBar.show()

            val vm = activity.viewModel as PdfViewModel
            vm.updateViewerMode(viewerMode)
            val gestureView = activity.readerView
            gestureView.setMode(ReaderGestureBase.ViewingState.Drawing)
        }
    }

}
