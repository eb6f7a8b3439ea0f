/*
 * Routes clicks for two unrelated views through one listener chosen by kind. Kind 0 handles the
 * local-download row of the cloud file detail dialog. Any other kind passes a tapped
 * search-history text to the search adapter's listener. target and data are cast to the types each
 * branch expects, so passing the wrong objects throws ClassCastException when the view is clicked.
 */
package app.ui.files

import android.view.View
import android.widget.TextView
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity
import com.blankj.utilcode.util.ToastUtils
import app.model.CloudEntity
import app.ui.callbacks.FileSelectionListener
import login.ui.LoginSession
import app.cloud.EventReporter

class ActionClickListener(
    private val kind: Int,
    private val target: Any,
    private val data: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as CloudFileDetailFragment
                val item = data as CloudEntity
                // The dialog is dismissed before the limit check, so it closes whether or not the
                // action goes ahead.
                fragment.dismissAllowingStateLoss()
                EventReporter.reportEventWithoutValue("download_local_click")
                val isLimitReached = LoginSession.usageLimitExceeded.value
                // A null limit value counts as not reached; only an explicit true shows the toast
                // instead of handing the file to the host activity.
                if (isLimitReached == true) {
                    ToastUtils.showShort(fragment.getString(R.string.usage_limit_reached))
                } else {
                    (fragment.activity as? FileSelectionListener)?.onFileRemoved(item)
                }
            }
            else -> {
                val adapter = target as MyPDFDocSearchActivity.SearchResultAdapter
                val holder = data as MyPDFDocSearchActivity.SearchResultAdapter.SearchItemHolder
                val v = view
                // Clicks on views that are not TextViews are ignored; the text the view shows is
                // what gets passed on.
                if (v is TextView) {
                    val listener = adapter.listener
                    val pos = holder.bindingAdapterPosition
                    // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is
                    // no longer bound, so this range check drops clicks from stale rows.
                    if (pos >= 0 && pos < adapter.itemCount) {
                        listener.onHistoryItemClick(v.text.toString())
                    }
                }
            }
        }
    }
}
