package app.reader.actions

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class ModeToastJob(
  private val activity: MyPDFReaderActivity,
  private val resId: Int,
) {
  /**
   * ReaderViewModeJob calls this inside Dispatchers.Main, so it runs on the main thread.
   */
  fun run() {
    // Falls back to the id's number when the string resource is missing
    activity.toastUtils.show(resId)
  }
}
