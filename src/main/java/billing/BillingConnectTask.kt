package billing

import app.coroutines.AppStartupCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * Home's first start in a process: the app's startup coroutine sets up the subscription manager (the billing client
 * made and connected) and refreshes the subscription status with the backend.
 */
class BillingConnectTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        (AppStartupCoroutine(null) as suspend CoroutineScope.() -> Unit).invoke(scope)
    }
}
