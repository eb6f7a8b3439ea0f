package app.cloud

import listeners.AcknowledgeListener

/** An acknowledge listener whose failure is told as onError. */
interface SdkCallback : AcknowledgeListener {
    fun onError(code: Int)
    override fun onFailure(code: Int) = onError(code)
}
