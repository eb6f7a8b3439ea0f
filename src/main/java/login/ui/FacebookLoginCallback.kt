/*
 * Turns a Facebook login result into a call on MyPDFLoginActivity. On success a main-thread
 * coroutine checks the SDK's current access token, waits one second and reads the current profile.
 * If the profile has no picture it builds a Graph API picture URI. It then stores a JSON
 * LoginProvider in MMKV and hands the profile id, token and provider to
 * MyPDFLoginActivity.loginWithGoogle. A missing token, profile or profile id, or an SDK error,
 * ends in onLoginFailed(false); a cancel only hides loading and reports an event.
 */
package login.ui

import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import storage.MmkvInitializer
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFLoginActivity
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.internal.ServerProtocol
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.login.LoginResult
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.Locale
import app.common.GsonUtil

/**
 * The activity is the only state held, and every outcome is reported back through it.
 */
class FacebookLoginCallback(
    private val activity: MyPDFLoginActivity
) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a destroy
        // during the delay below ends it without any callback.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // The token is read from the SDK's current session, not from result; a null or empty
            // token fails at once, before any delay.
            val sessionInfo = AccessToken.getCurrentAccessToken()
            var accessToken: String? = null
            accessToken = sessionInfo?.token
            if (accessToken == null || accessToken.length == 0) {
                activity.onLoginFailed(false)
                return@launch
            }
            // This suspends instead of blocking, so the main thread stays free during the
            // one-second wait before the profile is read.
            delay(1000L)
            val parcelableProfile = Profile.getCurrentProfile()
            var profileId: String? = null
            if (parcelableProfile != null) {
                // The picture size is 80 dp converted to pixels and truncated; for example, a
                // density of 3.0 gives 240 px.
                val size = TypedValue.applyDimension(
                    1,
                    80f,
                    Resources.getSystem().displayMetrics
                ).toInt()
                var pictureUri = parcelableProfile.pictureUri
                // Build the Graph API picture URI when the profile has none
                if (pictureUri == null) {
                    // The token starts out empty, so when no token is active the code below falls
                    // through to the app-level token branch.
                    var token2: String? = ""
                    if (AccessToken.isCurrentAccessTokenActive()) {
                        token2 = AccessToken.getCurrentAccessToken()?.token
                    }
                    val userId = parcelableProfile.id
                    // This throws when the profile id is null or empty, and nothing in this
                    // coroutine catches it.
                    Validate.notNullOrEmpty(userId, "userId")
                    if (Math.max(size, 0) == 0 && Math.max(size, 0) == 0) {
                        throw IllegalArgumentException(
                            "Either width or height must be greater than 0"
                        )
                    }
                    // The path becomes "<graph version>/<userId>/picture" on the Graph base URL,
                    // for example ".../12345/picture".
                    val parse = Uri.parse(ServerProtocol.getGraphUrlBase())
                    val builder = parse.buildUpon().path(
                        String.format(
                            Locale.US,
                            "%s/%s/picture",
                            *Arrays.copyOf(
                                arrayOf<Any?>(
                                    FacebookSdk.getGraphApiVersion(),
                                    userId,
                                ),
                                2
                            ),
                        )
                    )
                    // Height and width are each added only for a positive size, so a 240 px size
                    // adds both as 240.
                    if (Math.max(size, 0) != 0) {
                        builder.appendQueryParameter(
                            "height",
                            Math.max(size, 0).toString()
                        )
                    }
                    if (Math.max(size, 0) != 0) {
                        builder.appendQueryParameter(
                            "width",
                            Math.max(size, 0).toString()
                        )
                    }
                    builder.appendQueryParameter("migration_overrides", "{october_2012:true}")
                    // The token is chosen in order: the active user token, then
                    // "appId|clientToken" when both values are set, and otherwise no token, with
                    // only a debug log.
                    if (!Utility.isNullOrEmpty(token2)) {
                        builder.appendQueryParameter("access_token", token2)
                    } else {
                        if (Utility.isNullOrEmpty(FacebookSdk.getClientToken()) || Utility.isNullOrEmpty(
                                FacebookSdk.getApplicationId()
                            )
                        ) {
                            Log.d(
                                "ImageRequest",
                                "Needs access token to fetch profile picture. Without an access token a default silhoutte picture is returned"
                            )
                        } else {
                            builder.appendQueryParameter(
                                "access_token",
                                "${FacebookSdk.getApplicationId()}|${FacebookSdk.getClientToken()}"
                            )
                        }
                    }

                    // The built URI replaces the missing profile picture, so pictureUri is not
                    // null when it is used below.
                    pictureUri = builder.build()
                }
                // The provider record takes the profile name, the picture URI as text and the
                // fixed type 2.
                val providerType = LoginProvider(
                    parcelableProfile.name,
                    pictureUri.toString(),
                    2
                )
                val providerId = GsonUtil.getGson().toJson(providerType)
                if (!TextUtils.isEmpty("grfkjueQ")) {
                    try {
                        // The shared MMKV handle is created lazily with a double check under a
                        // lock on MmkvInitializer; any failure here is swallowed, so the login
                        // goes on.
                        if (MmkvHolder.mmkv == null) {
                            synchronized(MmkvInitializer::class.java) {
                                if (MmkvHolder.mmkv == null) {
                                    MmkvInitializer.initialize()
                                    MmkvHolder.mmkv = MMKV.defaultMMKV()
                                }
                            }
                        }
                        MmkvHolder.mmkv?.encode("grfkjueQ", providerId)
                    } catch (e: Throwable) {
                    }
                }
                // profileId stays null when the profile or its id is null; the check further down
                // turns that into a failure.
                profileId = parcelableProfile.id
                if (profileId != null) {
                    MyPDFLoginActivity.loginWithGoogle(
                        activity,
                        profileId,
                        accessToken,
                        providerType,
                    )
                }
            }
            // This covers both a missing profile and a missing profile id.
            if (profileId == null) {
                activity.onLoginFailed(false)
            }
        }
    }

    /**
     * Every SDK error gets the same failure call, and no event is reported here.
     */
    override fun onError(error: FacebookException) {
        activity.onLoginFailed(false)
    }

    /**
     * A cancel does not call onLoginFailed; it only hides loading and reports "login_cancel" for
     * facebook.
     */
    override fun onCancel() {
        val activity = activity
        activity.showLoading(false)
        EventReporter.reportEvent(
            "login_cancel",
            "facebook",
        )
    }
}
