/*
 * Handles the login information tied to a purchase order. A null result clears loading and reports
 * restore failure. If the order's account matches the signed-in user, or nobody is signed in, a
 * LoginRefreshTask runs on the IO dispatcher to refresh subscription status. Otherwise the order's
 * and the current account's names and login-type labels are posted as an AccountMismatch for the
 * UI to show.
 */
package subscription

import account.AccountMismatch
import androidx.lifecycle.viewModelScope
import com.lanlevio.document.reader.my.pdf.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.ui.LoginResult
import login.ui.LoginSession

class LoginResultListener(
    private val viewModel: SubscriptionViewModel,
) : Function1<LoginResult?, Unit> {
    override fun invoke(result: LoginResult?): Unit {
        // postValue is used, so the listener can be invoked from a background thread.
        viewModel.loading.postValue(false)
        when (result) {
            null ->
                viewModel.showMessage(R.string.restore_fail)
            else -> {
                // With no signed-in user the failure is logged to Crashlytics but still treated as
                // a match, so the refresh runs anyway.
                val sameAccount = if (LoginSession.currentUser() == null) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("login fail"))
                    true
                } else {
                    LoginSession.currentUser()?.accountId == result.accountId
                }
                if (sameAccount) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        LoginRefreshTask(viewModel).run()
                    }
                    // Returning here skips the mismatch branch below.
                    return kotlin.Unit
                }
                // The order belongs to another account than the signed-in one
                val orderName = result.name ?: ""
                // Order login type 0 gives no label; 2 is Facebook, 3 is Google, and every other
                // value is Tiktok.
                val orderLoginType = if (result.loginType == 0) {
                    ""
                } else {
                    when (result.loginType) {
                        2 -> "Facebook"
                        3 -> "Google"
                        else -> "Tiktok"
                    }
                }
                val currentName = LoginSession.currentUser()?.name ?: ""
                // This mapping has no case for 0, so a missing user or type 0 falls to the else
                // branch and reads Tiktok.
                val currentLoginType = when (LoginSession.currentUser()?.loginType ?: 0) {
                    2 -> "Facebook"
                    3 -> "Google"
                    else -> "Tiktok"
                }
                viewModel.accountMismatch.postValue(
                    AccountMismatch(orderName, orderLoginType, currentName, currentLoginType)
                )
            }
        }
        return kotlin.Unit
    }
}
