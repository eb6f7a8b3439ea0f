package edit

import android.view.View
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditToolBar

/* Clicks of the edit toolbar, handed to the reader: iconOne undo, iconTwo redo, iconThree leave editing, the
 * action button save. */

class SecondImageAction(private val bar: PdfEditToolBar) : (View) -> Unit {
    override fun invoke(view: View) {
        bar.handler?.onUndo()
    }
}

class ImageClickAction(private val bar: PdfEditToolBar) : (View) -> Unit {
    override fun invoke(view: View) {
        bar.handler?.onRedo()
    }
}

class ThirdImageAction(private val bar: PdfEditToolBar) : (View) -> Unit {
    override fun invoke(view: View) {
        bar.handler?.onEditBack()
    }
}

class ButtonClickAction(private val bar: PdfEditToolBar) : (View) -> Unit {
    override fun invoke(view: View) {
        bar.handler?.onSave()
    }
}
