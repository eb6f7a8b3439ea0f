package handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/** A main-thread Handler that holds its callback (the screen) weakly, so a queued message doesn't keep it alive. */
class WeakHandler(callback: Callback) : Handler(Looper.getMainLooper()) {
    fun interface Callback {
        fun handleMessage(message: Message?)
    }

    private val callback = WeakReference(callback)

    override fun handleMessage(msg: Message) {
        callback.get()?.handleMessage(msg)
    }
}
