/*
 * Installs a process-wide uncaught-exception handler that records each crash with
 * FirebaseCrashlytics and then hands it to the handler that was installed before.
 */
package com.artifex.mupdf.fitz

import com.google.firebase.crashlytics.FirebaseCrashlytics
import crash.CrashlyticsConfig

/** The app's crash wrapper: records uncaught exceptions with FirebaseCrashlytics, then hands them on. */
object CrashlyticsManager {
    @Volatile
    var config: CrashlyticsConfig? = null

    @JvmStatic
    fun initialize(config: CrashlyticsConfig) {
        // Only the first call takes effect; a later config is ignored even if it differs.
        if (this.config != null) return
        this.config = config
        if (!config.collectionEnabled) return
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            FirebaseCrashlytics.getInstance().recordException(error)
            previous?.uncaughtException(thread, error)
        }
    }
}
