// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (play-services-auth):
// a plain stand-in with no UI. It returns RESULT_CANCELED, or RESULT_OK with the account a test gave
// GoogleSignIn.setAccountForTest.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = GoogleSignIn.resultIntentForSignIn();
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
