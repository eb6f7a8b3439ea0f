package ids

/** Hands out the device id once it is known. */
interface IdProvider {
    fun interface Listener {
        fun onResult(id: String)
    }
}
