/*
 * Connects the billing manager to the backend and answers whether a subscription is enabled. A
 * check runs SubscriptionCheckAction through CloudApi.withUserToken. SubscriptionFlagHandler then
 * reads a stored flag from MMKV, so the final answer comes from local storage once the request
 * reports back. init installs the purchase verifier and the device info provider, connects the
 * billing client and starts collecting purchase updates. When a user id is stored, it also
 * confirms any new purchases.
 */
package app.cloud

import android.content.Context
import billing.BillingManager
import billingapi.DeviceInfoProvider
import billingapi.PurchaseVerifier
import billing.ActiveTask
import billingdata.BillingType
import billingresult.VerifyResult
import com.lanlevio.document.reader.my.pdf.App
import device.DeviceInfo
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.ClickUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object SubscriptionManager {

    const val POLL_INTERVAL_MS = 3000L
    const val DEFAULT_POLLING_DURATION = 60000L

    @JvmField
    val pendingListeners = HashSet<ActiveTask>()
    /**
     * Set by the first init call so later calls return at once; pollSubscription clears syncing
     * when it ends.
     */
    val initialized = AtomicBoolean(false)
    val syncing = AtomicBoolean(false)

    fun checkSubscriptionEnabled(callback: ((ready: Boolean) -> Unit)?) {
        val action = SubscriptionFlagHandler(callback)
        CloudApi.withUserToken(SubscriptionCheckAction(action))
    }

    fun refreshStatus(callback: ((ready: Boolean) -> Unit)?) = checkSubscriptionEnabled(callback)

    /** Asks the backend and waits for its answer: true when the subscription is enabled. */
    suspend fun isSubscribed(): Boolean = suspendCancellableCoroutine { c ->
        checkSubscriptionEnabled { if (c.isActive) c.resume(it) }
    }

    /** Acknowledges the purchases that arrive while no purchase flow waits for them. */
    private suspend fun observePurchaseUpdates() {
        BillingManager.instance.purchaseUpdates.collect {
            BillingManager.instance.confirmAndUpdateNewPurchases(CacheBatchListener())
        }
    }

    private class SubscriptionFlagHandler(
        private val callback: ((ready: Boolean) -> Unit)?
    ) : (Boolean) -> Unit {
        /**
         * False arrives when the base URL is empty or the request could not be sent, as well as in
         * any case where ConfigFetchCallback reports false; storage is then not read.
         */
        override fun invoke(requestInFlight: Boolean) {
            if (!requestInFlight) {
                callback?.invoke(false)
                return
            }
            // A missing MMKV instance or a read error gives null, which counts as not enabled;
            // only a stored 1 means enabled.
            val enabled = try {
                MmkvHolder.mmkv?.decodeInt("KEY_SUBSCRIPTION_ENABLE", 0)
            } catch (t: Throwable) {
                null
            }
            val isEnabled = enabled == 1
            if (isEnabled) {
                // Once enabled, a further token-backed request is made whose result is ignored.
                CloudApi.withUserToken(NoOpCallback)
            }
            callback?.invoke(isEnabled)
        }
    }

    @JvmStatic
    fun acknowledgePurchase(task: ActiveTask?, callback: SdkInitCallback?) {
        // Returns without calling the callback when the task has no details or no purchase.
        if (task?.details == null) return
        val purchase = task.purchase ?: return
        BillingManager.instance.verifyPurchaseWithBackend(
            purchase.purchaseToken,
            task.productId,
            BillingType.SUBS,
            ClearCacheListener(task, callback)
        )
    }

    @OptIn(DelicateCoroutinesApi::class)
    @JvmStatic
    fun init(context: Context) {
        // compareAndSet lets exactly one caller through, even when several threads call at once.
        if (!initialized.compareAndSet(false, true)) return

        val builder = BillingManager.instance
        builder.verifier = object : PurchaseVerifier {
            override fun parseResult(str: String?): VerifyResult? {
                if (str == null) return null
                return try {
                    val json = androidx.datastore.preferences.protobuf.h1_2.c0().fromJson(
                        str,
                        com.google.gson.JsonObject::class.java
                    )
                    // A code that cannot be read as an int throws, and the catch below then turns
                    // the whole result into null.
                    val code = json.get("code")?.asInt
                    // A missing or non-zero code is reported as 20001
                    val normalizedCode = code?.let { if (it == 0) 0 else 20001 } ?: 20001
                    VerifyResult().apply { this.code = normalizedCode }
                } catch (t: Throwable) {
                    null
                }
            }

            override fun createRequest(url: String, baseUrl: String) =
                CloudApi.instance.verifyGooglePurchase(url, baseUrl)
        }
        builder.deviceInfoProvider = object : DeviceInfoProvider {
            // The client id and the device id are the same value.
            override fun getClientId(): String = DeviceInfo.instance.getDeviceId()
            override fun getDeviceId(): String = DeviceInfo.instance.getDeviceId()
            override fun getAppLanguage(): String {
                // A saved locale wins; otherwise the system locale from the app instance is used.
                val locale = LanguageSupport.getSavedLocale() ?: LanguageSupport.getSystemLocale(App.getInstance())
                return ClickUtil.getLanguageCode(locale)
            }
            override fun getSystemLanguage(): String = ClickUtil.getLanguageCode(LanguageSupport.getSystemLocale())
        }

        builder.init(context)

        builder.privacyPolicyUrl = ""
        builder.checkPath = "/pay/google_check"
        builder.customerNumber = ""
        builder.baseKey = ""
        builder.client.connect(context.applicationContext ?: context)
        // Runs on the main dispatcher in GlobalScope and is not cancelled by anything here, so it
        // collects for the life of the process.
        GlobalScope.launch(Dispatchers.Main) {
            observePurchaseUpdates()
        }
        val userId = try {
            MmkvHolder.mmkv?.decodeLong("KEY_USER_ID", 0L) ?: 0L
        } catch (t: Throwable) {
            0L
        }
        // With no stored user id, or when reading it fails, the startup confirmation is skipped;
        // errors thrown while confirming are swallowed.
        if (userId != 0L) {
            builder.userId = userId
            try {
                builder.confirmAndUpdateNewPurchases(CacheBatchListener())
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Each answer increments the counter, and a true answer sets done, which ends the polling loop
     * in pollSubscription.
     */
    class PollCallback(val callback: Ref.IntRef, val done: Ref.BooleanRef) : (Boolean) -> Unit {
        override fun invoke(subscribed: Boolean) {
            callback.element++
            if (subscribed) {
                done.element = true
            }
        }
    }

    interface SubscriptionListener {
        fun onResult(errorCode: Int, retry: Int)
        fun onReady()
        fun onSubscriptionChanged(subscribed: Boolean)
    }
}
