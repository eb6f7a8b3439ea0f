package billing

import com.lanlevio.document.reader.my.pdf.App
import kotlinx.coroutines.CoroutineScope

/** Home's first start in a process: the billing client is made and connected. */
class BillingConnectTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = BillingManager.instance
        manager.init(App.instance())
        manager.client.connect(App.instance())
    }
}
