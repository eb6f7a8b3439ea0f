package util

import android.os.Handler
import android.os.ResultReceiver

/** Receives the soft keyboard's show result for the search field; nothing acts on it. */
class KeyboardResultReceiver(handler: Handler) : ResultReceiver(handler)
