package ext

import android.view.View
import app.document.open.ClickUtils

/** A click listener that ignores repeat taps within 500 ms. */
fun <T : View> T.setThrottledClickListener(action: (T) -> Unit) {
    ClickUtils.setDebouncedClickListener(this) { _: Any? -> action(this) }
}
