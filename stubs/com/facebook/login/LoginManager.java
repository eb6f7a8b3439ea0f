// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK): a plain stand-in with no login
// screen. A login answers onCancel unless a test's own call to setAccountForTest gives it an account;
// then it sets the current AccessToken and Profile and answers onSuccess. The app never calls the hook.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultRegistryOwner;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile String[] testAccount;
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the account the next logins answer with; a null userId makes them cancelled again. */
    public static void setAccountForTest(String userId, String token, String name) {
        testAccount = userId == null ? null : new String[] {userId, token, name};
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(ActivityResultRegistryOwner owner, CallbackManager callbackManager,
                                         Collection<String> permissions) {
        FacebookCallback<LoginResult> callback;
        synchronized (this) {
            callback = callbacks.get(callbackManager);
        }
        String[] account = testAccount;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(account[1], account[0]);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(account[0], account[2], null));
            callback.onSuccess(new LoginResult(token));
        });
    }
}
