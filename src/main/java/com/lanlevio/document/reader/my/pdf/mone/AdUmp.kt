package com.lanlevio.document.reader.my.pdf.mone

import android.annotation.SuppressLint
import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.cloud.MmkvHolder
import com.lanlevio.document.reader.my.pdf.App
import com.anythink.core.api.ATGDPRConsentDismissListener
import com.anythink.core.api.ATSDK
import com.anythink.core.api.NetTrafficeCallback
import com.tencent.mmkv.MMKV
import handlers.PermissionResultHandler
import storage.MmkvInitializer

/**
 * EU consent: holds the EU status (0 unknown, 1 EU, 2 not EU) under one MMKV key, asks EU users
 * for consent with TopOn's GDPR dialog and syncs the recorded TCF string to Firebase. The stored
 * value is read once, when the object is first touched.
 */
object AdUmp {

    @JvmField
    var umpConsentGiven: Boolean = false

    @JvmField
    var euStatus: Int = 0

    /** Ads may be requested: outside the EU, or an EU user has answered the consent form. */
    val canRequestAds: Boolean
        get() = euStatus == 2 || (euStatus == 1 && PreferenceManager.getDefaultSharedPreferences(App.instance)
            .getString("IABTCF_TCString", "").orEmpty().isNotEmpty())

    init {
        var stored = 0
        if (!TextUtils.isEmpty("QTGnEM4v")) {
            try {
                // lazily create the default MMKV instance
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.ensureInitialized()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                // A missing key reads as 0. Any storage error also falls back to 0 below, so
                // startup never fails on a bad read.
                stored = MmkvHolder.mmkv?.decodeInt("QTGnEM4v", 0) ?: 0
            } catch (e: Throwable) {
                stored = 0
            }
        }
        euStatus = stored
        // Consent counts as given only when the stored status is exactly 1.
        umpConsentGiven = stored == 1
    }

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun observeConsent(activity: FragmentActivity) {
        // Below API 26 nothing is observed and the Firebase consent is never synced here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            fun launchSync() {
                // launchWhenCreated holds the sync until the activity is at least CREATED.
                activity.lifecycleScope.launchWhenCreated {
                    ConsentSyncCoroutine(activity, prefs, "IABTCF_TCString").invoke()
                }
            }
            launchSync()
            // Any change to the default preferences re-runs the sync, not only changes to the TC
            // string key.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> launchSync() }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            // The observer keeps a reference to the listener until onDestroy, where it is
            // unregistered so it does not outlive the activity.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {}
                override fun onDestroy(owner: LifecycleOwner) {
                    prefs.unregisterOnSharedPreferenceChangeListener(listener)
                }
            })
        }
    }

    /** Syncs the recorded consent to Firebase now and on each change while [activity] lives. */
    @JvmStatic
    fun init(activity: FragmentActivity) = observeConsent(activity)

    /**
     * Finds out whether the user is in the EU (stored, else TopOn's check) and shows the consent form
     * to an EU user who has not answered it yet (always when [force]); [onDone] runs after.
     */
    @JvmStatic
    fun requestConsent(activity: Activity, force: Boolean = false, onDone: () -> Unit = {}) {
        val ask = { isEu: Boolean ->
            if (isEu && (force || !canRequestAds)) showConsentDialog(activity, force) { onDone() } else onDone()
        }
        if (euStatus > 0) {
            ask(euStatus == 1)
        } else {
            ATSDK.checkIsEuTraffic(activity, NetTrafficeCallback { isEu ->
                updateEuStatus(if (isEu) 1 else 2)
                ask(isEu)
            })
        }
    }

    @JvmStatic
    fun updateEuStatus(status: Int) {
        euStatus = status
        if (!TextUtils.isEmpty("QTGnEM4v")) {
            try {
                // lazily create the default MMKV instance
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.ensureInitialized()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                MmkvHolder.mmkv?.encode("QTGnEM4v", status)
            } catch (e: Throwable) {
                // storage failures are ignored
            }
        }
    }

    @JvmStatic
    fun showConsentDialog(
        context: Activity,
        forceConsent: Boolean,
        listener: ATGDPRConsentDismissListener
    ) {
        // Forcing consent clears the stored TCF keys so the dialog starts from nothing. The change
        // listener then runs a sync, which sees an empty string and returns.
        if (forceConsent) {
            val editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit()
            editor.remove("IABTCF_TCString")
            editor.remove("IABTCF_AddtlConsent")
            editor.remove("IABTCF_VendorConsents")
            editor.remove("IABTCF_PurposeConsents")
            editor.apply()
        }
        ATSDK.showGDPRConsentDialog(context, PermissionResultHandler(listener, 4))
    }
}
