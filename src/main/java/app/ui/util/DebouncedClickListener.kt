/*
 * Runs a click action at most once per intervalMillis, keeping the last accepted click time in a
 * shared Ref.LongRef.
 */
package app.ui.util

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(
    val holder: Ref.LongRef,
    val intervalMillis: Long,
    val action: Function1<View, Unit>
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = holder.element
        val difference = now - last

        // With 500 ms, clicks at 1000, 1300 and 1600 run only the first and third. A stored time
        // of 0 or a clock that went backward also lets the click through.
        val allow = last == 0L || difference <= 0L || difference >= intervalMillis
        if (allow) {
            holder.element = now
            action(view)
        }
    }
}
