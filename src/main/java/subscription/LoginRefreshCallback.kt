/*
 * Handles the end of a subscription status refresh by clearing the loading flag, then showing a
 * restore success or failure message based on the Boolean.
 */
package subscription

import com.lanlevio.document.reader.my.pdf.R

class LoginRefreshCallback(
    private val viewModel: SubscriptionViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean): Unit {
        viewModel.loading.postValue(false)
        when (success) {
            true ->
                viewModel.showMessage(R.string.restore_success)
            false ->
                viewModel.showMessage(R.string.restore_fail)
        }
        return kotlin.Unit
    }
}
