package device

import app.cloud.MmkvHolder
import ids.IdProvider
import java.util.UUID

/** The device id the backend knows this install by: made once and kept in MMKV. */
class DeviceInfo private constructor() {
    fun getDeviceId(): String {
        synchronized(this) {
            var id = MmkvHolder.getString("KEY_DEVICE_ID", "")
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString()
                MmkvHolder.putString("KEY_DEVICE_ID", id)
            }
            return id
        }
    }

    fun requestUserToken(listener: IdProvider.Listener) {
        listener.onResult(getDeviceId())
    }

    companion object {
        @JvmField
        val instance = DeviceInfo()
    }
}
