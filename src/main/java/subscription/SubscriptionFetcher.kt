/*
 * Runs the restore flow in the background. It queries owned subscriptions and hands them to
 * restorePurchases, or, when there are none, clears loading and shows a restore-failure message.
 */
package subscription

import com.lanlevio.document.reader.my.pdf.R

class SubscriptionFetcher(
    private val viewModel: SubscriptionViewModel,
) {
    suspend fun run() {
        try {
            val productDetails = viewModel.purchaseVerifier.queryProducts()
            if (productDetails.isEmpty()) {
                viewModel.loading.postValue(false)
                viewModel.showMessage(R.string.restore_fail)
                return
            }
            viewModel.restorePurchases(productDetails)
        } catch (e: Throwable) {
            viewModel.loading.postValue(false)
            viewModel.showMessage(R.string.no_connection)
        }
    }
}
