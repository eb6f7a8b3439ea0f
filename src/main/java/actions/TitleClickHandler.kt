package actions

import android.view.View
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

/** Home's title: back to the first tab, reloading the documents. */
class TitleClickHandler(private val activity: MainMyPDFActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        EventReporter.logEvent("home_title_click")
        activity.binding.viewPager.currentItem = 0
        activity.refreshHome(true)
    }
}
