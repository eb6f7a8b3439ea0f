/*
 * Switches the reader screen between viewing and annotation editing as the reader mode changes.
 * Main resets editing, animates the edit toolbar away and restores the viewing layout and
 * gestures. Accept clears the click rectangles of the displayed pages. Annot reports the event,
 * swaps in the edit toolbar and handle bar, and syncs their buttons with the view model. A null
 * mode or any other mode does nothing.
 */
package app.reader.actions

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import app.binding.EditorScreenBinding
import app.cloud.EventReporter
import app.pdf.viewer.PdfViewModel
import app.render.ReaderGestureBase
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

@Suppress("UNCHECKED_CAST")
internal class ToolbarModeSwitcher(
  private val binding: EditorScreenBinding,
  private val activity: MyPDFReaderActivity,
) : (ReaderMode?) -> Unit {

  override fun invoke(mode: ReaderMode?) {
    when (mode) {
      ReaderMode.Main -> {
        val viewModel = activity.viewModel as PdfViewModel
        viewModel.resetEditing()
        binding.apply {
          val transition = AutoTransition()
          transition.duration = 200
          transition.addListener(ReaderTransitionListener(transition, activity))
          // The delayed transition must begin before the visibility changes below so that it
          // captures them and animates them over 200 ms.
          TransitionManager.beginDelayedTransition(root, transition)
          toolBar.visibility = View.GONE
          viewModel.editModeData.value = false
          toolGroup.visibility = View.VISIBLE
          editGroup.visibility = View.VISIBLE
          addButton.visibility = View.VISIBLE
          handleBar.visibility = View.GONE
        }
        activity.readerView.setMode(ReaderGestureBase.ViewingState.Viewing)
        activity.readerView.setVisibility(true)
        activity.readerView.resetLayout()
      }
      ReaderMode.Accept -> {
        // 清除所有页面的clickRect
        activity.readerView.displayPages?.forEach { page ->
          page.clickRect = null
        }
      }
      ReaderMode.Annot -> {
        // 上报事件
        EventReporter.reportEventWithoutValue("enter_edit_page")

        binding.apply {
          val viewModel = activity.viewModel as PdfViewModel
          titleText.visibility = View.GONE
          editGroup.visibility = View.GONE
          addButton.visibility = View.GONE
          toolBar.visibility = View.VISIBLE
          handleBar.visibility = View.VISIBLE
          toolGroup.visibility = View.GONE
          activity.readerView.setVisibility(false)
          // The buttons are first reset to disabled; after refreshEditState they are set again
          // from the view model's live values.
          toolBar.updateButtons(
            hasUndo = false,
            hasRedo = false,
            hasChanges = false
          )
          // 更新保存按钮
          handleBar.updateSaveButton()
          viewModel.editModeData.value = true
          viewModel.pageAnimatedData.value = false
          activity.refreshEditState()
          activity.binding.apply {
            toolBar.updateButtons(
              hasUndo = viewModel.undoEnabledData.value ?: false,
              hasRedo = viewModel.redoEnabledData.value ?: false,
              hasChanges = viewModel.hasUnsavedChanges()
            )
          }
          viewModel.updateViewState(null)
        }
      }
      else -> {}
    }
  }
}
