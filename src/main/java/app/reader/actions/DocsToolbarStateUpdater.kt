/*
 * Refreshes the editor toolbar's undo, redo and unsaved-changes buttons from the PDF view model
 * each time it is invoked, whatever pageChanged flag it receives.
 */
package app.reader.actions

import app.binding.EditorScreenBinding
import app.pdf.viewer.PdfViewModel
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class DocsToolbarStateUpdater(
  private val activity: MyPDFReaderActivity,
) : (Boolean?) -> Unit {
  override fun invoke(pageChanged: Boolean?) {
    val binding = activity.binding as EditorScreenBinding
    val vm = activity.viewModel as PdfViewModel
    // Undo and redo count as disabled while their live data holds no value yet.
    binding.toolBar.updateButtons(
      hasUndo = vm.undoEnabledData.value ?: false,
      hasRedo = vm.redoEnabledData.value ?: false,
      hasChanges = vm.hasUnsavedChanges()
    )
  }
}
