/*
 * Shows a toast naming the single or double page mode of the view the reader currently displays.
 */
package app.reader.actions

import app.render.DisplayedPageView
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlevio.document.reader.my.pdf.R

internal class ReaderViewModeJob(
  private val activity: MyPDFReaderActivity,
) {
  suspend fun run() {
    val readerView = activity.readerView
    // Any view other than a DisplayedPageView gives null, and no toast is shown.
    val mode: Int? = when (val page = readerView.displayedView) {
      is DisplayedPageView -> {
        if (page.isDoublePage()) R.string.double_page_mode else R.string.single_page_mode
      }
      else -> null
    }
    if (mode != null) {
      // The toast is shown from the main dispatcher whatever dispatcher run is called on.
      withContext(Dispatchers.Main) {
        ModeToastJob(activity, mode).run()
      }
    }
  }
}
