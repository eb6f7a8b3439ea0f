package views

import android.view.View
import app.ui.util.DebouncedClickListener
import kotlin.jvm.internal.Ref

fun dpToPx(dp: Int, view: View): Int = (dp * view.resources.displayMetrics.density + 0.5f).toInt()

/** Clicks closer than 500 ms to the last accepted one are dropped. */
fun View.setDebouncedClickListener(action: (View) -> Unit) =
    setOnClickListener(DebouncedClickListener(Ref.LongRef(), 500L, action))
