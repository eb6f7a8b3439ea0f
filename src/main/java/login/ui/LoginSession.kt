/*
 * Keeps the signed-in user in memory and in MMKV. loadUser returns cachedUser when it is set;
 * otherwise it decodes the Gson JSON stored under a fixed key and caches it. saveUser writes the
 * cache, the JSON and the token, then posts LoginEvent. saveLogin clears the cached user's profile
 * fields, stamps the new user id and re-saves it, then posts TokenEvent and SignOutEvent. Usage
 * and expiry values are published through LiveData fields.
 */
package login.ui

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import app.ui.actions.TokenEvent
import app.ui.actions.LoginEvent
import app.ui.actions.SignOutEvent
import app.cloud.MmkvHolder
import storage.MmkvInitializer
import eventbus.FlowBus
import usage.UsageStats
import app.dispatch.UsageStatsPoster
import app.common.GsonUtil

object LoginSession {
    @JvmField
    val usageStats: MutableLiveData<UsageStats> = MutableLiveData<UsageStats>()

    @JvmField
    val usageLimitExceeded: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    @JvmField
    var cachedUser: AuthResult? = null

    @JvmField
    var lastChecked: Long? = null

    @JvmField
    var remainingDays: Int? = null

    @JvmStatic
    fun saveLogin(user: LoginResult): AuthResult? {
        val existing = cachedUser
        // The stored JSON is removed first, so with no cached user hasStoredUser then returns
        // false.
        MmkvHolder.remove("Xrsmv5jH")

        if (existing != null) {
            // Name, email and avatar are cleared and status is set to 0, and saveUser then also
            // posts LoginEvent.
            existing.clearName()
            existing.clearEmail()
            existing.clearAvatar()
            existing.setStatus(0)
            existing.setUserId(user.userId())
            saveUser(existing)
        }

        val token = user.token()
        if (token != null) {
            MmkvHolder.putString("KEY_USER_TOKEN", token)
        }
        // Both events are posted even when no user was cached.
        eventBus().post(TokenEvent(), TokenEvent::class.java.getName())
        eventBus().post(SignOutEvent(), SignOutEvent::class.java.getName())
        return existing
    }

    @JvmStatic
    fun hasStoredUser(): Boolean {
        val empty = TextUtils.isEmpty("Xrsmv5jH")
        var raw = ""
        if (!empty) {
            try {
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.initialize()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                // An empty default or any thrown error leaves raw empty, which makes the result
                // false.
                val stored = MmkvHolder.mmkv?.decodeString("Xrsmv5jH", "")
                if (stored != null) {
                    raw = stored
                }
            } catch (e: Throwable) {
            }
        }
        // Any non-empty stored string counts; its content is not parsed here.
        return raw.length > 0
    }

    @JvmStatic
    fun loadUser(): AuthResult? {
        try {
            // A cached object is returned without reading storage.
            cachedUser?.let { return it }
            val empty = TextUtils.isEmpty("Xrsmv5jH")
            var json = ""
            if (!empty) {
                try {
                    if (MmkvHolder.mmkv == null) {
                        synchronized(MmkvInitializer::class.java) {
                            if (MmkvHolder.mmkv == null) {
                                MmkvInitializer.initialize()
                                MmkvHolder.mmkv = MMKV.defaultMMKV()
                            }
                        }
                    }
                    val stored = MmkvHolder.mmkv?.decodeString("Xrsmv5jH", "")
                    if (stored != null) {
                        json = stored
                    }
                } catch (e: Throwable) {
                }
            }
            // Empty storage gives null, and a Gson parse error is caught by the outer try, which
            // also gives null and leaves the cache unset.
            if (json.length <= 0) return null
            val user = GsonUtil.getGson().fromJson(json, AuthResult::class.java)
            cachedUser = user
            return user
        } catch (e: Throwable) {
        }
        return null
    }

    @JvmStatic
    fun loadUsageStats(): UsageStats {
        // The four stored values are passed in this order: max capacity, max flow, used capacity,
        // used flow.
        return UsageStats(
            MmkvHolder.getLong("MAX_CAPACITY_TAG"),
            MmkvHolder.getLong("MAX_FLOW_TAG"),
            MmkvHolder.getLong("USE_CAPACITY_TAG"),
            MmkvHolder.getLong("USE_FLOW_TAG")
        )
    }

    @JvmStatic
    fun saveUser(result: AuthResult) {
        // The cache is set first, so later loadUser calls return this same object.
        cachedUser = result
        val json = GsonUtil.getGson().toJson(result)
        MmkvHolder.putString("Xrsmv5jH", json)
        val token = result.token()
        if (token != null) {
            MmkvHolder.putString("KEY_USER_TOKEN", token)
        }
        // LoginEvent is posted after both writes, keyed by its class name.
        eventBus().post(LoginEvent(), LoginEvent::class.java.getName())
    }

    @JvmStatic
    fun updateExpiry(now: Long, expiryTime: Long) {
        lastChecked = expiryTime
        // Days left out of 60 counted from expiryTime, never below zero
        val daysSinceExpiry = ((System.currentTimeMillis() - expiryTime) / 86400000L).toInt()
        // For example, 10 days after expiryTime gives 50, 75 days gives -15, which is clamped to
        // 0, and 5 days before gives 65; a partial day truncates.
        remainingDays = (60 - daysSinceExpiry).let { if (it < 0) 0 else it }
        // This uses the now argument rather than the clock: now 2000 with expiry 1500 is expired,
        // and equal values are not.
        val isExpired = (expiryTime - now) < 0L
        usageLimitExceeded.postValue(isExpired)
    }

    @JvmStatic
    fun postUsageStats(stats: UsageStats) {
        var handler: Handler? = null
        // Posting to the main looper runs the poster on the main thread after the current message.
        handler = Handler(Looper.getMainLooper())
        val task = UsageStatsPoster(stats, 7)
        handler.post(task)
    }

    @JvmStatic
    fun hasActiveSubscription(): Boolean {
        // This needs a stored user signed in with a third-party account (login type 0 is a
        // guest); the second loadUser call returns the cached object.
        return loadUser() != null && loadUser()!!.loginType() != 0
    }

    @JvmStatic
    fun currentUser(): AuthResult? = loadUser()

    @JvmStatic
    fun isAnonymous(): Boolean = !hasActiveSubscription()

    private fun eventBus(): FlowBus {
        return FlowBus.instance()
    }
}
