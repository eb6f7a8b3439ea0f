package login.ui

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the backend describes it (user info of /user/guest_login, third_login,
 * subscription_check, pay/google_check); stored as JSON by LoginSession. auth_type 0 is a guest.
 */
open class AuthResult {
    @SerializedName("user_id") var uid: Long = 0L
    @SerializedName("token") var accessToken: String? = null
    @SerializedName("auth_type") var loginType: Int = 0
    @SerializedName("nickname") var name: String? = null
    @SerializedName("email") var email: String? = null
    @SerializedName("avatar") var avatar: String? = null
    @SerializedName("subscription_expire_time") var vipExpire: Long = 0L
    @SerializedName("expire_time") var expireTime: Long = 0L
    @SerializedName("now_time") var nowTime: Long = 0L
    @SerializedName("use_capacity") var usedStorage: Long = 0L
    @SerializedName("max_capacity") var totalStorage: Long = 0L
    @SerializedName("use_flow") var usedFiles: Long = 0L
    @SerializedName("max_flow") var maxFiles: Long = 0L

    val accountId: Long get() = uid
    val accountName: String? get() = name

    fun userId(): Long = uid
    fun setUserId(id: Long) { uid = id }
    fun token(): String? = accessToken
    fun loginType(): Int = loginType
    fun setAuthType(type: Int) { loginType = type }
    fun setStatus(type: Int) { loginType = type }
    fun avatarUrl(): String? = avatar
    fun vipExpireTime(): Long = vipExpire
    fun clearName() { name = "" }
    fun clearEmail() { email = "" }
    fun clearAvatar() { avatar = "" }
}

/** The guest account answered by /user/logout and /user/logoff. */
class LoginResult : AuthResult()

/** The user info answered by /pay/google_check. */
class UserInfo : AuthResult()

/** Body of /user/third_login. */
class AuthRequest(
    @SerializedName("third_id") val thirdId: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("auth_type") val authType: Int
)

/** The third-party account a sign-in answered with; type 2 is Facebook, 3 is Google. */
class LoginProvider(val accountId: String?, val avatar: String?, val accountType: Int) {
    fun providerType(): Int = accountType
    fun providerId(): String = if (accountType == 3) "google" else "facebook"
}
