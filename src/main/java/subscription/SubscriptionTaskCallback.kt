package subscription

import com.lanlevio.document.reader.my.pdf.R
import login.ui.UserInfo

/** Ends the paywall's loading and tells whether the backend verified the purchase sent to it. */
class SubscriptionTaskCallback(private val viewModel: SubscriptionViewModel) : PurchaseCallback {
    override fun invoke(info: UserInfo?, code: Int) {
        viewModel.loading.postValue(false)
        viewModel.showMessage(if (info != null && code == 0) R.string.restore_success else R.string.restore_fail)
    }
}
