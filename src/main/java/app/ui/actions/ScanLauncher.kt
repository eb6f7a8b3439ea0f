package app.ui.actions

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

class ScanLauncher(val mainActivity: MainMyPDFActivity) : ScanLauncher2(mainActivity, BooleanIgnorer) {

    /** The photo-to-PDF notification: the scanner, whose gallery import turns photos into a PDF. */
    fun startPhotoToPdf() = startDocumentScan("photo_to_pdf")


    /**
     * The callback handed to ScanLauncher2 drops the Boolean scan result.
     */
    object BooleanIgnorer : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            // The scan result is not used here
        }
    }
}
