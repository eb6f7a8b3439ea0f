package com.lanlevio.document.reader.my.pdf.work

import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import z3.c0_2

class ScreenUnlockReceiver : android.content.BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Only ACTION_USER_PRESENT, sent when the user gets past the keyguard, queues work.
        if (android.content.Intent.ACTION_USER_PRESENT == intent.action) {
            // The tag matches PeriodicScanWorker's request.
            val scanWorkRequest = OneTimeWorkRequest.Builder(OneTimeScanWorker::class.java).addTag("com.lanlevio.document.reader.my.pdf_unlock").build()
            val workManager = c0_2.d(context)
            // A throw from c is ignored so b still runs.
            try {
                workManager.c("com.lanlevio.document.reader.my.pdf_unlock")
            } catch (t: Throwable) {
            }
            workManager.b(scanWorkRequest)
        }
    }
}
