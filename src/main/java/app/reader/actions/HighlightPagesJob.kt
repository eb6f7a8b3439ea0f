/*
 * Builds a markup annotation from the quads of a displayed page, colored by the current view-state
 * type, and writes it into the open document. It then hands the result to SaveHighlightJob on the
 * main dispatcher, which reports the style, pushes the edit and redraws the page.
 */
package app.reader.actions

import androidx.lifecycle.lifecycleScope
import app.annotation.Annotation
import app.annotation.AnnotationColors
import app.annotation.AnnotationWriter
import app.annotation.PageAnnotationInfo
import app.pdf.viewer.PdfViewModel
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 对第一个带有标记区域的可见页添加文本标注并保存。
 */
internal class HighlightPagesJob(
  private val activity: MyPDFReaderActivity,
) {

  fun run() {
    val page = activity.readerView.displayPages.find { !it.highlightQuads.isNullOrEmpty() } ?: return

    val viewModel = activity.viewModel as PdfViewModel
    // With no view state the type is -1, which takes the else color, the same one as type 8.
    val type = viewModel.viewState?.type ?: -1

    val page2 = page.page
    val color = when (type) {
      8 -> -7341
      9 -> -15678664
      11 -> -65536
      else -> -7341
    }
    val pdfColor = AnnotationColors.toComponents(color).toList()
    val date = Date()
    // Drops the milliseconds: a time of 12345 ms becomes 12000 ms.
    date.time = date.time / 1000 * 1000
    // A page without a select box yields an empty quad list.
    val quadPoints = page.selectBox?.toList() ?: emptyList()
    val annotation = Annotation(pdfColor, type, "", date, quadPoints, 1.0f, 1.0f, null)
    val pageInfo = PageAnnotationInfo(page2, null, annotation = annotation)
    val document = activity.pageCore
    // Without an open pageCore nothing is written, and SaveHighlightJob still runs with null.
    val annotationInfo = if (document != null) AnnotationWriter.addToDocument(document, pageInfo) else null

    activity.lifecycleScope.launch(Dispatchers.Main) {
      SaveHighlightJob(annotationInfo, activity, page).run()
    }
  }
}
