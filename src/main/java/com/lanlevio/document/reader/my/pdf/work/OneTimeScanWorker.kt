/*
 * Runs one pass of reminder checks for a background job. Nothing happens unless notifications can
 * be shown. After that, the local hour selects the morning and evening reminders, and storage
 * permission gates both a stale-document scan and a query for the newest image. A recent document
 * in the database triggers a reminder limited by a stored send time. Timestamps and day markers
 * kept in MMKV under string keys carry state between runs, and the job reports success in every
 * case.
 */
package com.lanlevio.document.reader.my.pdf.work

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.cloud.DocumentScanner
import app.cloud.MmkvHolder
import app.cloud.PermissionChecks
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.tencent.mmkv.MMKV
import app.document.open.NotificationHelper
import storage.MmkvInitializer
import java.util.Calendar
import kotlin.math.abs

class OneTimeScanWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): ListenableWorker.Result {
        val applicationContext = applicationContext
        // When notifications are blocked, the whole pass is skipped and the worker still reports
        // success.
        if (NotificationHelper.canShowNotification(applicationContext)) {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // HOUR_OF_DAY runs from 0 to 23, so this window covers 9:00 to 11:59 local time.
            if (hour in 9..11) {
                // The key is recorded before the send, so it is marked whether or not the
                // notification goes out.
                if (NotificationHelper.isNewDay("key_dont_forgot_time")) {
                    NotificationHelper.recordDate("key_dont_forgot_time")
                    NotificationHelper.sendNotification(applicationContext, 5)
                }
            }
            if (hour in 21..23) {
                if (NotificationHelper.isNewDay("key_goto_bed_time")) {
                    NotificationHelper.recordDate("key_goto_bed_time")
                    NotificationHelper.sendNotification(applicationContext, 6)
                }
            }
            // Scans are held back between midnight and 5:59.
            if (PermissionChecks.hasStoragePermission(applicationContext) && hour >= 6) {
                val scanIfStale = DocumentScanner.scanIfStale(applicationContext)
                if (scanIfStale != null && scanIfStale.isNotEmpty()) {
                    NotificationHelper.sendNotification(applicationContext, 1)
                }
                val lastTimeOfImage = MmkvHolder.getLong("key_detected_images_last_time")
                val mmkvImageLastScan = MmkvHolder.getLong("key_new_photos_scan_time")

                val currentTimeMillis = System.currentTimeMillis()
                var needShowImageReminder = false
                // While key_detected_images_last_time is 0 or below, there is no baseline to
                // compare against and the image query never runs. It also requires isNewDay for
                // the key that is recorded after a photo reminder is sent.
                if (lastTimeOfImage > 0L && NotificationHelper.isNewDay("key_new_photos_show_time")) {
                    val abs = abs(currentTimeMillis - mmkvImageLastScan)
                    // The query runs at most once an hour. A last scan 30 minutes ago gives
                    // 1,800,000 ms, which is under the 3,600,000 ms limit, so it is skipped.
                    if (abs >= 1 * 60 * 60 * 1000L) {
                        try {
                            val contentResolver = applicationContext.contentResolver
                            if (contentResolver != null) {
                                val imagesUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                val columns = arrayOf(MediaStore.Images.Media.DATE_ADDED)
                                val sortOrderColumn = MediaStore.Images.Media.DATE_ADDED
                                val sortOrderDirection = "DESC"
                                val limit = 1
                                val offset = 0

                                var cursor: Cursor? = null

                                // From API 30 the sort, limit and offset go in a query Bundle.
                                // Older versions append them to the sort-order string. Both forms
                                // ask for just the newest row.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    val queryArgs = Bundle().apply {
                                        putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(sortOrderColumn))
                                        putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, if (sortOrderDirection.equals("DESC", ignoreCase = true)) ContentResolver.QUERY_SORT_DIRECTION_DESCENDING else ContentResolver.QUERY_SORT_DIRECTION_ASCENDING)
                                        putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                                        putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                                    }
                                    cursor = contentResolver.query(imagesUri, columns, queryArgs, null)
                                } else {
                                    @Suppress("DEPRECATION")
                                    cursor = contentResolver.query(imagesUri, columns, null, null, "$sortOrderColumn $sortOrderDirection LIMIT $limit OFFSET $offset")
                                }

                                // use closes the cursor and accepts a null one. Both timestamps
                                // are rewritten whenever the query returns, even with no rows, so
                                // the baseline moves forward and the next query waits another
                                // hour.
                                cursor.use { cur ->
                                    MmkvHolder.putLong(currentTimeMillis, "key_detected_images_last_time")
                                    MmkvHolder.putLong(currentTimeMillis, "key_new_photos_scan_time")
                                    if (cur != null && cur.moveToFirst()) {
                                        val mediaAddedColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                                        val lastMediaAdded = cur.getLong(mediaAddedColumn)
                                        // Values below 9999999999 are taken as seconds and scaled,
                                        // so 1,700,000,000 becomes 1,700,000,000,000 ms. Larger
                                        // values are kept as milliseconds.
                                        val lastMediaAddedMillis = if (lastMediaAdded < 9999999999L) lastMediaAdded * 1000 else lastMediaAdded
                                        needShowImageReminder = lastMediaAddedMillis > lastTimeOfImage
                                    }
                                }
                            }
                        } catch (t: Throwable) {
                            // A failed query leaves needShowImageReminder false, so no photo
                            // reminder goes out this run.
                            t.printStackTrace()
                        }
                    }
                }
                if (needShowImageReminder) {
                    // The day is marked only when sendNotification returns true, so a failed send
                    // can be tried again on a later run.
                    if (NotificationHelper.sendNotification(applicationContext, 3)) {
                        NotificationHelper.recordDate("key_new_photos_show_time")
                    }
                }
            }

            //check last update
            val checkLatest = DocumentDatabase.getInstance().getDocDao().findLatestSince(System.currentTimeMillis() - 22 * 60 * 60 * 1000L)
            // findLatestSince gets a cutoff 22 hours back (79,200,000 ms), and only a non-null
            // result leads to the reminder below.
            if (checkLatest != null) {
                val mPendingIntentFlags = NotificationHelper.pendingIntentFlags
                val currentTimeMillis = System.currentTimeMillis()
                // With no stored time the value stays 0, so the first reminder always passes the
                // interval check.
                var pendingNotificationLastTime = 0L
                if (!TextUtils.isEmpty("key_not_finished_reminder_time")) {
                    try {
                        // MMKV is set up lazily on first access
                        if (MmkvHolder.mmkv == null) {
                            // The second null check inside the lock stops two threads from both
                            // initializing MMKV.
                            synchronized(MmkvInitializer::class.java) {
                                if (MmkvHolder.mmkv == null) {
                                    MmkvInitializer.initialize()
                                    MmkvHolder.mmkv = MMKV.defaultMMKV()
                                }
                            }
                        }
                        val mmkv = MmkvHolder.mmkv
                        if (mmkv != null) {
                            pendingNotificationLastTime = mmkv.decodeLong("key_not_finished_reminder_time", 0L)
                        }
                    } catch (t: Throwable) {
                    }
                }
                // Strictly more than 86,400,000 ms must have passed, so a reminder sent 23 hours
                // ago blocks this one.
                if (currentTimeMillis - pendingNotificationLastTime > 1 * 24 * 60 * 60 * 1000L) {
                    NotificationHelper.sendNotification(applicationContext, 2)
                    // Unlike the photo reminder, this time is stored whatever the send returns.
                    val reminderTime = System.currentTimeMillis()
                    if (!TextUtils.isEmpty("key_not_finished_reminder_time")) {
                        try {
                            if (MmkvHolder.mmkv == null) {
                                synchronized(MmkvInitializer::class.java) {
                                    if (MmkvHolder.mmkv == null) {
                                        MmkvInitializer.initialize()
                                        MmkvHolder.mmkv = MMKV.defaultMMKV()
                                    }
                                }
                            }
                            val mmkv = MmkvHolder.mmkv
                            if (mmkv != null) {
                                mmkv.encode("key_not_finished_reminder_time", reminderTime)
                            }
                        } catch (t: Throwable) {
                        }
                    }
                }
            }
        }
        // Returning success in all cases means WorkManager never retries this job.
        return ListenableWorker.Result.success()
    }
}
