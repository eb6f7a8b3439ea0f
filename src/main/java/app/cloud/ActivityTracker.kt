/*
 * Counts activity visits from lifecycle callbacks. A resume of any class other than the one last
 * paused adds one visit. A pause of that same class within 650 ms of its counted resume takes the
 * visit back, except for the document scanner delegate. The object also checks whether this app
 * handles PDF viewing for its own content authority, and turns the count into a depth through two
 * lambdas.
 */
package app.cloud

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import com.lanlevio.document.reader.my.pdf.App
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    var activityCount = 0
    var lastResumedClass: Class<*>? = null
    var lastPausedClass: Class<*>? = null
    var lastResumedTime = 0L
    private var lastResumeCounted = false

    val samplePdfUri = "content://${App.getInstance().packageName}.defaultapps/simple.pdf"
    val authorityUri = "content://${App.getInstance().packageName}.defaultapps"

    /**
     * resolveActivity gives null when nothing handles the intent, so the result is true only when
     * this package is the resolved handler.
     */
    fun isDefaultPdfViewer(activity: Activity): Boolean {
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(authorityUri), "application/pdf")
        }.resolveActivity(activity.packageManager).let {
            it != null && it.packageName == activity.packageName
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        lastResumedTime = SystemClock.elapsedRealtime()
        // Coming back to the class that was just paused is not counted, and the flag lets
        // onActivityPaused undo only counted visits.
        lastResumeCounted = activity::class.java != lastPausedClass
        if (lastResumeCounted) {
            activityCount++
            lastResumedClass = activity::class.java
        }
    }

    override fun onActivityPaused(activity: Activity) {
        lastPausedClass = activity::class.java
        // A pause shortly after resuming the same activity is not counted as a visit
        if (lastResumeCounted && lastResumedClass == lastPausedClass && lastPausedClass != GmsDocumentScanningDelegateActivity::class.java && SystemClock.elapsedRealtime() - lastResumedTime < 650) {
            activityCount--
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * For example, activityCount 5 and index 2 give 5 - 2 + 1 = 4, and shallowStackPredicate is
     * then false because 4 is not below 4.
     */
    val stackDepthMapper = { index: Int -> activityCount - index + 1 }

    val shallowStackPredicate = { index: Int ->
        stackDepthMapper(index) < 4
    }
}
