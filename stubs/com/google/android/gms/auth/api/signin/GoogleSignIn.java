// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth): a plain
// stand-in. Sign-in answers "cancelled" (status 12501) unless a test's own call to setAccountForTest
// gives it an account; the app never calls that hook.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_ID = "googleSignInAccount.id";
    static volatile GoogleSignInAccount testAccount;
    static volatile GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {}

    /** Test hook: the account the next sign-ins answer with; null makes them cancelled again. */
    public static void setAccountForTest(String id, String idToken, String displayName) {
        testAccount = id == null ? null : new GoogleSignInAccount(id, idToken, displayName, null);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = testAccount;
        if (data == null || account == null || !account.getId().equals(data.getStringExtra(EXTRA_ID))) {
            return Tasks.forException(new ApiException(12501));
        }
        lastSignedIn = account;
        return Tasks.forResult(account);
    }

    /** What the sign-in screen (SignInHubActivity) returns. */
    public static Intent resultIntentForSignIn() {
        GoogleSignInAccount account = testAccount;
        return account == null ? null : new Intent().putExtra(EXTRA_ID, account.getId());
    }
}
