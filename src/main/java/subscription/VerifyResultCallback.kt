/*
 * Resumes a suspended coroutine with the Boolean a status refresh reports, so callers can wait on
 * refreshStatus.
 */
package subscription

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class VerifyResultCallback(
    private val continuation: CancellableContinuation<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        continuation.resume(success)
    }
}
