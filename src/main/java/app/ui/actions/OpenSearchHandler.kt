/*
 * Opens the document search screen on click, with key_show_keyboard set to false; the clicked view
 * is not used.
 */
package app.ui.actions

import android.content.Intent
import android.view.View
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity

class OpenSearchHandler(
    private val activity: MainMyPDFActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.startActivity(
            Intent(activity, MyPDFDocSearchActivity::class.java).apply {
                putExtra("key_show_keyboard", false)
            }
        )
    }
}
