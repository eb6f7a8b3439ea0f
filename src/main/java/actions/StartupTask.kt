package actions

import app.ui.actions.DeepLinkState
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import kotlinx.coroutines.CoroutineScope

/** Home's background start: reads the install deep link's scanner flag. */
class StartupTask(private val activity: MainMyPDFActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DeepLinkState.readScannerFlag()
    }
}
