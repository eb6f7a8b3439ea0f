package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Registered by App: whether any screen is started (foreground) and the last live screen, which
 * ContextActivities hands to code that only has the application context.
 */
object AppLifecycle : Application.ActivityLifecycleCallbacks {
    @JvmField
    var inForeground = false

    private var started = 0
    private var lastActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun liveActivity(): Activity? = lastActivity?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        lastActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        inForeground = true
        lastActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
        inForeground = started > 0
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (lastActivity?.get() === activity) lastActivity = null
    }
}
