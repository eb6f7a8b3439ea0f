package callbacks

import app.importer.ImportViewModel
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLocalFilesActivity

/**
 * The cloud upload tabs' storage answer (granted, can ask again, answered by a prompt, settings
 * needed): with access the tabs fill with the stored documents; without it, and not yet asked,
 * the request is made.
 */
class CloudStorageCallback(
    private val activity: MyPDFCloudLocalFilesActivity
) : (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(granted: Boolean, canAsk: Boolean, answered: Boolean, showSetting: Boolean) {
        if (granted) {
            (activity.viewModel as ImportViewModel).refreshDocuments()
        } else if (!answered) {
            activity.permissionLauncher.launch()
        }
    }
}
