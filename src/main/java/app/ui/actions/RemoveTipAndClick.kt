/*
 * Reports the tip click, removes the tip from its container, then clicks the editor's add button,
 * so tapping the tip acts like tapping that button.
 */
package app.ui.actions

import android.view.ViewGroup
import app.binding.EditorScreenBinding
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import widget.TipView

class RemoveTipAndClick(
    private val container: ViewGroup,
    private val tipView: TipView,
    private val activity: MyPDFReaderActivity
) : () -> Unit {

    override fun invoke() {
        EventReporter.reportEvent("edit_button_tip_click", "button")
        container.removeView(tipView)
        (activity.requireBinding() as EditorScreenBinding).addButton.performClick()
    }
}
