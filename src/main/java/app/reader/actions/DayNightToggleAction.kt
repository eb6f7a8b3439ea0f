/*
 * Applies a day or night choice. It reports the click and shows the modify icon on the undo button
 * in dark mode and the pen icon otherwise. It sets pageCore's night mode when a core exists, then
 * re-applies the current displayed index to the gesture view.
 */
package app.reader.actions

import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class DayNightToggleAction(
    private val activity: MyPDFReaderActivity,
) : (Boolean) -> Unit {
    override fun invoke(isDark: Boolean) {
        EventReporter.reportEventWithoutValue("click_change_day_night")
        val activity = activity
        val editorBinding = activity.binding
        val iconRes = if (isDark) R.drawable.ic_editor_modify else R.drawable.ic_editor_pen
        editorBinding.undoButton.setImageResource(iconRes)

        activity.pageCore?.nightMode = isDark

        val gestureView = activity.readerView
        gestureView.setDisplayedViewIndex(gestureView.displayedViewIndex)
    }
}
