package app.annotation

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

/** The reader view's scroll handler, set once the reader opens away from its first page. */
class ScrollHandler(val activity: MyPDFReaderActivity)
