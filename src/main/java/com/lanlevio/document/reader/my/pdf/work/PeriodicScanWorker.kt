package com.lanlevio.document.reader.my.pdf.work

import android.content.Context
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.cloud.ActivityTracker
import z3.c0_2

class PeriodicScanWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): ListenableWorker.Result {
        try {
            val applicationContext = applicationContext

            val mActivityTracker = ActivityTracker
            val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isScreenOn = powerManager.isInteractive()
            // A scan is queued only while the screen is interactive; otherwise the run ends doing
            // nothing.
            if (isScreenOn) {
                // Uses the same tag as ScreenUnlockReceiver, so both paths queue under one tag.
                val scanWorkRequest = OneTimeWorkRequest.Builder(OneTimeScanWorker::class.java).addTag("com.lanlevio.document.reader.my.pdf_unlock").build()
                val workManager = c0_2.d(applicationContext)
                // A throw from c is swallowed so b still runs.
                try {
                    workManager.c("com.lanlevio.document.reader.my.pdf_unlock")
                } catch (t: Throwable) {
                }
                workManager.b(scanWorkRequest)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Success is returned even after an exception, so a failed run is not retried.
        return ListenableWorker.Result.success()
    }
}
