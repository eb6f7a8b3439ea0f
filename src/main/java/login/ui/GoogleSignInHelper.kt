package login.ui

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/**
 * Google sign-in for a screen: the launcher is registered when the screen is built. The outcome
 * goes to onLoginCompleted (provider, account id, id token) or onLoginFailed (true = cancelled).
 */
class GoogleSignInHelper(val activity: ComponentActivity) {
    var onLoginCompleted: ((LoginProvider, String?, String) -> Unit)? = null
    var onLoginFailed: ((Boolean) -> Unit)? = null

    val client: GoogleSignInClient by lazy { getSignInClient() }

    val signInLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onResult(it)
    }

    fun getSignInClient(): GoogleSignInClient = GoogleSignIn.getClient(
        activity,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
    )

    fun completeSignIn(displayName: String?, photoUrl: String?, id: String, idToken: String) {
        onLoginCompleted?.invoke(LoginProvider(displayName, photoUrl, 3), id, idToken)
    }

    private fun onResult(result: ActivityResult) {
        // A result other than OK is a cancellation; an account without id or id token is a failure.
        if (result.resultCode != Activity.RESULT_OK) {
            onLoginFailed?.invoke(true)
            return
        }
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            val id = account?.id
            val idToken = account?.idToken
            if (id.isNullOrEmpty() || idToken.isNullOrEmpty()) {
                onLoginFailed?.invoke(false)
            } else {
                completeSignIn(account.displayName, account.photoUrl?.toString(), id, idToken)
            }
        } catch (e: ApiException) {
            e.printStackTrace()
            // 12501: the user cancelled the sign-in
            onLoginFailed?.invoke(e.statusCode == 12501)
        }
    }
}
