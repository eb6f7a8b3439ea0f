/*
 * Runs the splash-screen startup sequence as a suspend function. It reports which launcher alias
 * started the app, runs StartupInitializer, records the launch time and handles the URI the app
 * was opened with. It then suspends for 750 ms and forwards the same intent to
 * MyPDFReaderTitlePageActivity before closing the splash activity. Flags read and written through
 * MmkvHolder make some events fire at most once, and EventReporter receives every report.
 */
package com.lanlevio.document.reader.my.pdf.ui

import android.os.Handler
import android.os.Looper
import com.lanlevio.document.reader.my.pdf.ui.widget.QuickEntranceWidget
import com.artifex.mupdf.fitz.CrashlyticsManager
import core.AppConstants
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import core.StartupInitializer
import core.UriValidator
import crash.CrashlyticsConfig
import java.util.Locale
import kotlinx.coroutines.delay
import shared.LauncherAliases
import shared.PendingOpenFiles
import text.StringHelper

suspend fun runSplashStartup(activity: MyPDFReaderSplashActivity) {
    // The launcher alias that started the app maps to the chosen default open type
    val shortClassName = activity.intent.component?.shortClassName
    if (shortClassName != null) {
        val dotIndex = shortClassName.lastIndexOf('.')
        // Keeps only the text after the last dot, so ".MainAlias" gives "MainAlias". A name with
        // no dot, or one ending in a dot, gives null and nothing is reported.
        val aliasName = if (dotIndex != -1 && dotIndex < shortClassName.length - 1) shortClassName.substring(dotIndex + 1) else null
        if (aliasName != null) {
            val openType = LauncherAliases.typeByAlias[aliasName]
            if (openType != null && !StringHelper.isBlank(openType)) {
                EventReporter.reportEvent("default_open_type", openType)
            }
        }
    }
    // prepare is called before initialize, and both run before any stored values are read below.
    StartupInitializer.prepare()
    StartupInitializer.initialize(activity.applicationContext)
    MmkvHolder.putLong(System.currentTimeMillis(), "app_last_usage_time")
    val data = activity.intent.data
    if (data != null) {
        // A URI equal to the reset constant is never queued for opening. The success event fires
        // only while the stored flag is still true, and clearing the flag stops later launches
        // from reporting it again.
        if (activity.intent.data.toString() == AppConstants.resetDefaultOpenUri) {
            EventReporter.reportResetDefaultOpen()
            if (MmkvHolder.getBoolean("s85oJKnP", false)) {
                MmkvHolder.putBoolean("s85oJKnP", false)
                EventReporter.reportEvent("reset_default_open_success", null)
            }
        } else if (UriValidator.isValid(activity.intent.data)) {
            // Remember the file the app was opened with
            PendingOpenFiles.add(data, activity.intent.type)
        }
    }
    // This is a one-time report: once the flag is true, the system language is not sent on later
    // launches.
    if (!MmkvHolder.getBoolean("SEND_USER_LOCAL_INFO", false)) {
        EventReporter.reportEvent("user_system_language", Locale.getDefault().toString())
        MmkvHolder.putBoolean("SEND_USER_LOCAL_INFO", true)
    }
    CrashlyticsManager.initialize(CrashlyticsConfig())
    delay(750L)
    // For a widget action, the action and the DOCUMENT_TAG extra are copied into WIDGET_TYPE and
    // WIDGET_DOCUMENT on the same intent that is handed to the title page.
    if (QuickEntranceWidget.IntentExtras.isQuickTargetAction(activity.intent)) {
        val intent = activity.intent
        intent.putExtra("WIDGET_TYPE", intent.action)
        intent.putExtra("WIDGET_DOCUMENT", intent.getStringExtra("DOCUMENT_TAG"))
    }
    MyPDFReaderTitlePageActivity.launch(activity, false, activity.intent)
    // Finishing is posted to the main looper, so it runs on the main thread after the launch call
    // has returned.
    Handler(Looper.getMainLooper()).post { activity.finish() }
}
