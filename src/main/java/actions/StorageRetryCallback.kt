package actions

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

/** A list asked for storage again: a grant reloads home, otherwise the system page is opened. */
class StorageRetryCallback(private val activity: MainMyPDFActivity) : (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(granted: Boolean, canAsk: Boolean, answered: Boolean, needSettings: Boolean) {
        if (granted) activity.refreshHome(true) else if (needSettings && !answered) activity.storageLauncher.launch()
    }
}
