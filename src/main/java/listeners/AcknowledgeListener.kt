package listeners

/** Outcome of acknowledging a purchase and verifying it with the backend. */
interface AcknowledgeListener {
    fun onSuccess()
    fun onFailure(code: Int)
}
