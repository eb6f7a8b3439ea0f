/*
 * Implements IdProvider.Listener with two behaviors chosen by kind, and payload is cast to match:
 * a Function1 for kind 0, a Context for every other kind. Kind 0 enqueues a guest login request
 * whose response is handled by UserTokenCallback. Any other kind hands the received id to
 * AppsFlyer and starts Notifier.
 */
package app.cloud;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import okhttp3.Request;
import ids.IdProvider;
import analytics.Notifier;

import kotlin.jvm.functions.Function1;

// Kind 0 starts a guest login; any other kind passes the id to AppsFlyer and starts tracking.
public final class LoginOrTrackingCallback implements IdProvider.Listener {
    public final int kind;
    public final Object payload;

    public LoginOrTrackingCallback(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onResult(String string) {
        switch (this.kind) {
            case 0: {
                final Function1 function1 = (Function1)payload;
                final CloudApi instance = CloudApi.instance;
                try {
                    // The request body is an empty JSON object.
                    final Request request = CloudApi.buildRequest(instance, "/user/guest_login", "{}");
                    CloudApi.getClient().newCall(request).enqueue(new UserTokenCallback(function1));
                }
                catch (Throwable t) {
                    CloudApi.tokenFetching = false;
                    t.printStackTrace();
                    CloudApi.launchTask(null, function1);
                }
                break;
            }
            default: {
                final Context context = (Context)payload;
                String s = Notifier.label;
                // AppsFlyer gets the id as customer id and logs a session before Notifier.init and
                // the start-wait-set event.
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(string, context);
                if (!Notifier.started) {
                    Notifier.started = true;
                }
                Notifier.init(context);
                Notifier.logEvent("start-wait-set", null);
                break;
            }
        }
    }
}
