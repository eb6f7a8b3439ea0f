/*
 * On each user-present broadcast, cancels queued work carrying the unlock tag and enqueues a new
 * OneTimeScanWorker. Repeated unlocks therefore replace earlier pending requests rather than
 * piling them up.
 */
package com.lanlevio.document.reader.my.pdf.work

import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class ScreenUnlockReceiver : android.content.BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast action reaching this receiver is ignored.
        if (android.content.Intent.ACTION_USER_PRESENT == intent.action) {
            val scanWorkRequest = OneTimeWorkRequest.Builder(OneTimeScanWorker::class.java).addTag("com.lanlevio.document.reader.my.pdf_unlock").build()
            val workManager = WorkManager.getInstance(context)
            // A throw from cancelAllWorkByTag is ignored so enqueue still runs.
            try {
                workManager.cancelAllWorkByTag("com.lanlevio.document.reader.my.pdf_unlock")
            } catch (t: Throwable) {
            }
            workManager.enqueue(scanWorkRequest)
        }
    }
}
