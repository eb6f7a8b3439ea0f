/*
 * A one-shot lifecycle observer that waits for the given activity to pause and then resume, sets
 * the shared BooleanRef at that point and unregisters itself. Events from any other LifecycleOwner
 * are ignored.
 */
package com.lanlevio.document.reader.my.pdf.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

// Sets the flag once the activity comes back to the foreground after a pause, then stops observing.
class StartPermissionCheckObserver(private val activity: AppCompatActivity, private val resumedFlag: Ref.BooleanRef) : LifecycleEventObserver {
    private var paused: Boolean = false
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source == activity) {
            // A resume seen before any pause does nothing, so only a return after leaving counts.
            if (!paused && event == Lifecycle.Event.ON_PAUSE) {
                paused = true
            } else if (paused && event == Lifecycle.Event.ON_RESUME) {
                resumedFlag.element = true
                activity.lifecycle.removeObserver(this)
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                activity.lifecycle.removeObserver(this)
            }
        }
    }
}
