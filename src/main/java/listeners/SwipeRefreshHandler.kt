package listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cloud.PermissionChecks
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity

/** Pull to refresh on home (kind 3): rescans with storage access, else only stops the spinner. */
class SwipeRefreshHandler(
    private val kind: Int,
    private val layout: SwipeRefreshLayout,
    private val activity: MainMyPDFActivity
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.refreshHome(PermissionChecks.hasStoragePermission(activity))
    }
}
