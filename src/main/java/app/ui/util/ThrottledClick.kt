package app.ui.util

import android.view.View
import kotlin.jvm.internal.Ref

/** Runs [action] on a click, ignoring clicks within 500 ms of the last one it ran. */
fun View.throttledClick(action: (View) -> Unit) = setOnClickListener(DebouncedClickListener(Ref.LongRef(), 500L, action))
