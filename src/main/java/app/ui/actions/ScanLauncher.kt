package app.ui.actions

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

class ScanLauncher(val mainActivity: MainMyPDFActivity) : BaseScanLauncher(mainActivity, BooleanIgnorer) {

    /**
     * The callback handed to BaseScanLauncher drops the Boolean scan result.
     */
    object BooleanIgnorer : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            // The scan result is not used here
        }
    }
}
