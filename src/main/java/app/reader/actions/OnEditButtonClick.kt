/*
 * Switches the reader into annotation mode on an edit-button tap, but only while the view model's
 * edit flag is true; a null or false flag ignores the tap.
 */
package app.reader.actions

import android.view.View
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.cloud.MmkvHolder
import app.cloud.EventReporter
import app.pdf.viewer.PdfViewModel

class OnEditButtonClick(
    private val activity: MyPDFReaderActivity
) : (FloatingActionButton) -> Unit {
    override fun invoke(fab: FloatingActionButton) {
        val viewModel = activity.viewModel as PdfViewModel
        if (viewModel.editEnabledData.value != true) return
        // The flag is set on every accepted tap below, so the tip text and the edit_tip_show event
        // happen on the first tap only.
        if (!MmkvHolder.getBoolean("CLICK_EDIT_BUTTON", false)) {
            EventReporter.reportEventWithoutValue("edit_tip_show")
            activity.binding.pageCountText.visibility = View.VISIBLE
        }
        MmkvHolder.putBoolean("CLICK_EDIT_BUTTON", true)
        EventReporter.reportEventWithoutValue("click_edit_button")
        viewModel.updateViewerMode(ReaderMode.Annot)
    }
}
