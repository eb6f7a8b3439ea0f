package com.lanlevio.document.reader.my.pdf.ui

import android.content.Context
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import com.google.firebase.analytics.FirebaseAnalytics

/** Starts Firebase Analytics for the launch page and reports the launch once. */
suspend fun initFirebase(context: Context) {
    FirebaseAnalytics.getInstance(context.applicationContext)
    EventReporter.logEvent("launch_page_show")
}

/** Reports the detected country and where it came from (firebase, mcc, sys), once per install. */
fun reportUserCountry(source: String, country: String) {
    if (MmkvHolder.getBoolean("key_user_country_reported", false)) return
    MmkvHolder.putBoolean("key_user_country_reported", true)
    EventReporter.reportEvent("user_country_$source", country)
}
