package com.lanlevio.document.reader.my.pdf.ui

import android.app.Activity
import app.cloud.MmkvHolder

/** Counts the launches that reach home (key_home_launch_count). */
class RateAppManager(private val activity: Activity) {
    fun onAppLaunch() {
        MmkvHolder.putInt(MmkvHolder.getInt("key_home_launch_count", 0) + 1, "key_home_launch_count")
    }
}
