/*
 * Reads a stored TCF consent string off the main thread, decodes it and sets all four Firebase
 * consent types to one shared status. The status is granted only when purpose 1 and vendor 755
 * both have consent. Otherwise it is denied. An empty string leaves Firebase untouched.
 */
package com.lanlevio.document.reader.my.pdf.mone

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.iabtcf.decoder.TCString

class ConsentSyncCoroutine(
    private val host: FragmentActivity,
    private val preferences: SharedPreferences,
    private val key: String
) {
    suspend operator fun invoke() {
        // A missing key yields the empty default. Execution resumes on the caller's context after
        // the read.
        val raw = withContext(Dispatchers.IO) { preferences.getString(key, "") }
        if (raw == "") return
        // A malformed string makes the decoder throw, and then no consent is set.
        try {
            val adGranted = TCString.decode(raw).purposesConsent.contains(1)
            val analyticsGranted = TCString.decode(raw).vendorConsent.contains(755)
            TCString.decode(raw).vendorLegitimateInterest.contains(755)
            val status =
                if (adGranted && analyticsGranted) {FirebaseAnalytics.ConsentStatus.GRANTED}
                else {FirebaseAnalytics.ConsentStatus.DENIED}

            FirebaseAnalytics.getInstance(host).setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.AD_STORAGE to status,
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status,
                    FirebaseAnalytics.ConsentType.AD_USER_DATA to status,
                    FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to status
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
