package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap

/**
 * Registered by App: whether any screen is started (foreground) and the last live screen, which
 * ContextActivities hands to code that only has the application context.
 */
object AppLifecycle : Application.ActivityLifecycleCallbacks {
    @JvmField
    var inForeground = false

    private val started = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())
    private var lastActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun liveActivity(): Activity? = lastActivity?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        lastActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        started.add(activity)
        lastActivity = WeakReference(activity)
        update(activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        started.remove(activity)
        update(activity)
    }

    // Only screens of the running application count (a new Application is a new process).
    private fun update(activity: Activity) {
        inForeground = started.any { it.application === activity.application }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (lastActivity?.get() === activity) lastActivity = null
    }
}
