package provider

import df.NativeAdHandle

/** A banner on screen; destroy() takes it down. */
class AdSlot(private val handle: NativeAdHandle) {
    fun destroy() = handle.dismiss()
}
