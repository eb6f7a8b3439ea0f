/*
 * Checks whether the screen is interactive. If it is, cancels queued work carrying the unlock tag
 * and enqueues a fresh OneTimeScanWorker request, the same request ScreenUnlockReceiver builds on
 * unlock.
 */
package com.lanlevio.document.reader.my.pdf.work

import android.content.Context
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.cloud.ActivityTracker
import androidx.work.WorkManager

class PeriodicScanWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): ListenableWorker.Result {
        try {
            val applicationContext = applicationContext

            val mActivityTracker = ActivityTracker
            val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            // isInteractive is false while the screen is off, and in that case nothing is
            // enqueued.
            val isScreenOn = powerManager.isInteractive()
            if (isScreenOn) {
                val scanWorkRequest = OneTimeWorkRequest.Builder(OneTimeScanWorker::class.java).addTag("com.lanlevio.document.reader.my.pdf_unlock").build()
                val workManager = WorkManager.getInstance(applicationContext)
                // A throw from cancelAllWorkByTag is swallowed so enqueue still runs.
                try {
                    workManager.cancelAllWorkByTag("com.lanlevio.document.reader.my.pdf_unlock")
                } catch (t: Throwable) {
                }
                workManager.enqueue(scanWorkRequest)
            }
        } catch (t: Throwable) {
            // Any failure is only logged, and the worker still reports success, so WorkManager
            // does not retry it.
            t.printStackTrace()
        }
        return ListenableWorker.Result.success()
    }
}
