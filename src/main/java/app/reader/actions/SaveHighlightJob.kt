package app.reader.actions

import app.annotation.PageAnnotationInfo
import app.cloud.EventReporter
import app.pdf.viewer.PdfViewModel
import app.render.PageView
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class SaveHighlightJob(
  private val annotationInfo: PageAnnotationInfo?,
  private val activity: MyPDFReaderActivity,
  private val page: PageView,
) {

  fun run() {
    // type is null only when annotationInfo is null; a missing annotation or unlisted type gives
    // "unknown".
    val type = annotationInfo?.let {
      if (it.annotation != null) {
        when (it.annotationType()) {
          8 -> "backcolor"
          9 -> "underline"
          11 -> "deleteline"
          else -> "unknown"
        }
      } else {
        "unknown"
      }
    }

    // 上报事件(annotationInfo为null时上报null值)
    EventReporter.reportEvent(
      "edit_style_use",
      type
    )

    // Any running scroll is stopped before the edit is pushed.
    activity.readerView.scroller?.forceFinished(true)
    (activity.viewModel as PdfViewModel).pushEdit(
      annotationInfo = annotationInfo,
      clearRedo = true
    )

    // Posted so the selection clears on a later main-loop pass, after the edit is pushed; the page
    // is drawn again with the new mark.
    activity.binding.root.post {
      page.clearSelection()
      page.refresh()
    }
  }
}
