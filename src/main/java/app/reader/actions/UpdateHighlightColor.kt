/*
 * Applies a picked highlight color to the annotation paint and records its position in
 * PdfEditHandleBar.iconSizeIds as the activity's highlightColor.
 */
package app.reader.actions

import android.graphics.Paint
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditHandleBar

class UpdateHighlightColor(
    private val activity: MyPDFReaderActivity
) : (Int) -> Unit {
    override fun invoke(colorResId: Int) {
        val color = activity.getColor(colorResId)
        val oldHighlightColor = activity.highlightColor
        activity.highlightColor = PdfEditHandleBar.iconSizeIds.indexOf(colorResId)
        activity.annotationPaint.paint.color = color

        val binding = activity.binding
        val newHighlightColor = activity.highlightColor
        val adapter = binding.handleBar.adapter
        // Both the old and the new position are refreshed, so the bar redraws the previous and
        // current choice; an id missing from the list gives -1.
        adapter?.notifyItemChanged(oldHighlightColor)
        adapter?.notifyItemChanged(newHighlightColor)
    }
}
