/*
 * Checks the subscription state and records any failure in Crashlytics except cancellation.
 * Without an active subscription it asks the view model's PurchaseVerifier to verify a pending
 * purchase and stops there. Otherwise it asks SubscriptionManager whether the subscription is
 * enabled.
 */
package app.favorite

import app.cloud.SubscriptionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import login.ui.LoginSession

suspend fun CoroutineScope.clearCache(
    vm: FavoriteFileManager
) {
    runCatching {
        if (!LoginSession.hasActiveSubscription()) {
            vm.taskQueue.verifyPendingPurchase()
            // Skips the SubscriptionManager check for users without an active subscription.
            return@runCatching
        }
        val listener: (Boolean) -> Unit = {
        }
        SubscriptionManager.checkSubscriptionEnabled(listener)
    }.exceptionOrNull()?.let {
        // Cancellation is expected; any other failure is recorded
        if (it !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
