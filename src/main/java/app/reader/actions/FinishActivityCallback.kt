/*
 * Finishes the reader activity; OpenDocumentAction passes it to a dialog as its action.
 */
package app.reader.actions

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

class FinishActivityCallback(
    private val activity: MyPDFReaderActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
