/*
 * Switches the catalog screen between a grant-access prompt and a document load. With showing
 * false, it inflates the stub at most once, wires the stub's grant button, hides the spinner and
 * shows the stub. It then reloads the scanner cache on the IO dispatcher and sets loading to true.
 * With showing true, it hides the stub and collects the scan flow, forwarding each emitted Boolean
 * to updateLoading.
 */
package app.favorite

import android.view.View
import app.binding.ReaderScreenBinding
import app.cloud.DocumentScanner
import app.dialog.ViewClickListener
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import com.lanlevio.document.reader.my.pdf.R

class LoadDocsCoroutine(
    private val activity: MyPDFDocCatalogActivity,
    private val showing: Boolean
) {
    suspend operator fun invoke() {
        if (!showing) {
            // adShown stops the stub from being inflated a second time, since an Android ViewStub
            // can be inflated only once.
            if (!activity.adShown) {
                activity.adShown = true
                val holder = (activity.getBinding() as ReaderScreenBinding)
                    .stub.inflate()
                holder.findViewById<View>(R.id.grantAccessButton)?.setOnClickListener(
                    ViewClickListener(activity, 1)
                )
            }
            (activity.getBinding() as ReaderScreenBinding).spinner.visibility = View.GONE
        }
        (activity.getBinding() as ReaderScreenBinding).stub.visibility =
            if (!showing) View.VISIBLE else View.GONE
        if (showing) {
            DocumentScanner.scanFlow(
                activity.applicationContext
            ).collectLatest {
                ToggleLoadingCoroutine(activity).invoke(it as Boolean)
            }
        } else {
            withContext(Dispatchers.IO) {
                PrepareDataCoroutine().invoke()
            }
            MyPDFDocCatalogActivity.updateLoading(activity, true)
        }
    }

    class PrepareDataCoroutine {
        suspend operator fun invoke() {
            DocumentScanner.reloadCache()
        }
    }

    class ToggleLoadingCoroutine(
        private val activity: MyPDFDocCatalogActivity
    ) {
        suspend operator fun invoke(loading: Boolean) {
            MyPDFDocCatalogActivity.updateLoading(activity, loading)
        }
    }
}
