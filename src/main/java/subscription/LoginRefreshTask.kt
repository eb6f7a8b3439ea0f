/*
 * Turns the loading flag on, then asks SubscriptionManager to refresh status; LoginRefreshCallback
 * reports the outcome and turns the flag off again.
 */
package subscription

import app.cloud.SubscriptionManager

class LoginRefreshTask(
    private val viewModel: SubscriptionViewModel,
) {
    suspend fun run() {
        viewModel.loading.postValue(true)
        SubscriptionManager.refreshStatus(LoginRefreshCallback(viewModel))
    }
}
