/*
 * Turns a CloudApi result into a LoginResult and hands it to the callback through a
 * ConfigResultNotifier coroutine on the main dispatcher. Parse failures and handleError both
 * deliver null instead of throwing.
 */
package app.cloud;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import login.ui.LoginResult;
import app.common.GsonUtil;

/**
 * Wraps API callback to parse LoginResult and post to lambda.
 */
public final class ConfigLoadListener extends CloudApi.ApiCallback {
    public final Function1<LoginResult, Unit> onResult;

    public ConfigLoadListener(Function1<? super LoginResult, Unit> onResult) {
        super();
        this.onResult = (Function1<LoginResult, Unit>) onResult;
    }

    /**
     * Parses json element to LoginResult, then notifies.
     */
    @Override
    public final void handleResult(boolean success, JsonElement obj, int count) {
        // The success flag and count are ignored; only whether obj parses decides the value
        // delivered.
        LoginResult result = null;
        if (obj != null) {
            try {
                JsonObject json = obj.getAsJsonObject();
                // A non-object element, such as a JSON array, throws in getAsJsonObject; the
                // exception is caught and null is delivered.
                Object parsed = GsonUtil.getGson().fromJson(json, LoginResult.class);
                result = (LoginResult) parsed;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Post notification on main thread
        GlobalScope scope = GlobalScope.INSTANCE;
        // Launched in GlobalScope on Dispatchers.Main, so the callback runs on the main thread
        // whichever thread called handleResult.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new ConfigResultNotifier(onResult, result, null));
    }

    @Override
    public final void handleError() {
        // On error, notify with null result
        GlobalScope scope = GlobalScope.INSTANCE;
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new ConfigResultNotifier(onResult, null, null));
    }
}
