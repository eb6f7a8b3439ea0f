package app.reader.actions

import app.binding.EditorScreenBinding
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

/**
 * Shows or hides the reader's handle bar depending on the given flag.
 */
class ReaderToggleHandler(private val activity: MyPDFReaderActivity) : Function1<Boolean, Unit> {
    override fun invoke(arg: Boolean) {
        // The cast throws ClassCastException if the binding is not an EditorScreenBinding.
        val binding = activity.binding as EditorScreenBinding
        if (arg) binding.handleBar.show() else binding.handleBar.hide()
    }
}
