package app.reader.actions

import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

/** Reports an opened PDF as the demo file or as a user file. */
object FileOpenHelper {
    fun onFileOpened(activity: MyPDFReaderActivity) {
        EventReporter.reportEventWithoutValue(if ("open_demo_file" == activity.sourceTag) "open_demo_pdf" else "open_user_pdf")
    }
}
