package ads

import com.anythink.core.api.NetTrafficeCallback
import com.lanlevio.document.reader.my.pdf.mone.AdUmp
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** TopOn's EU-traffic answer: stored as AdUmp's EU status (1 EU, 2 not) and resumes [continuation]. */
class UmpTrafficCallback(private val continuation: Continuation<Boolean>) : NetTrafficeCallback {
    override fun onResultCallback(isEu: Boolean) {
        AdUmp.updateEuStatus(if (isEu) 1 else 2)
        continuation.resume(isEu)
    }
}
