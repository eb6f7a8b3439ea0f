/*
 * Restore button handler. It logs a click event and checks for an available network. If one is
 * available, it sets loading and runs a SubscriptionFetcher on the IO dispatcher in the view
 * model's scope; otherwise it shows a no-connection message.
 */
package subscription

import android.net.ConnectivityManager
import androidx.lifecycle.viewModelScope
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RestoreClickListener(
    private val activity: MyPDFSubscriptionActivity,
) : Function1<MaterialButton, Unit> {
    override fun invoke(button: MaterialButton): Unit {
        EventReporter.reportEventWithoutValue("restore_sub_click")
        val viewModel = activity.viewModel
        val context = App.appContext()
        // Restoring needs an available network connection
        val connected = try {
            // Any exception here, including a failed cast, counts as offline.
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            activeNetworkInfo != null && activeNetworkInfo.isAvailable
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
        if (connected) {
            // setValue is used here because click handlers run on the main thread, unlike the
            // postValue calls made from background work.
            viewModel.loading.setValue(true)
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                SubscriptionFetcher(viewModel).run()
            }
        } else {
            viewModel.showMessage(R.string.no_connection)
        }
        return kotlin.Unit
    }
}
