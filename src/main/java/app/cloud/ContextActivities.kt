package app.cloud

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import lifecycle.AppLifecycle

object ContextActivities {
    /**
     * The activity behind a context: unwraps ContextWrappers; for the application context, the
     * app's last live screen (null when the app has none, e.g. a worker in a fresh process).
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return AppLifecycle.liveActivity()
    }
}
