/*
 * Reports the search-tile tap as newhome_search, then starts the search screen with
 * key_show_keyboard set to true.
 */
package files

import android.content.Context
import android.content.Intent
import android.view.View
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity

/** Home's search tile: the search screen with the keyboard up. */
class DeleteClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The event goes out before the screen starts, so it is counted even if the start fails.
        EventReporter.reportEventWithoutValue("newhome_search")
        context.startActivity(Intent(context, MyPDFDocSearchActivity::class.java).putExtra("key_show_keyboard", true))
    }
}
