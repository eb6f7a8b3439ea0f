/*
 * Parses a CloudApi result into a LoginResult and passes it to the callback. The parse result, a
 * network failure and an API error all go through dispatch, which queues a ConfigNotifyJob on the
 * main dispatcher. Every failure case delivers null.
 */
package app.cloud;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import login.ui.LoginResult;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import app.common.GsonUtil;

/**
 * Simpler loader wrapper: parse & dispatch, no extra context.
 */
public final class ConfigLoader extends CloudApi.ApiCallback {
    public final Function1<LoginResult, Unit> onResult;

    public ConfigLoader(Function1<? super LoginResult, Unit> onResult) {
        super();
        this.onResult = (Function1<LoginResult, Unit>) onResult;
    }

    @Override
    public final void handleResult(boolean success, JsonElement obj, int count) {
        // Stays null when obj is null or parsing throws, and that null is dispatched the same way
        // as a real result.
        LoginResult result = null;
        if (obj != null) {
            try {
                JsonObject json = obj.getAsJsonObject();
                // Success and count are not consulted; a JSON object that maps to LoginResult is
                // enough.
                result = (LoginResult) GsonUtil.getGson().fromJson(json, LoginResult.class);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        dispatch(result);
    }

    /**
     * Helper to dispatch callback on main thread.
     */
    public final void dispatch(LoginResult result) {
        GlobalScope scope = GlobalScope.INSTANCE;
        // GlobalScope launch on Dispatchers.Main, so the callback always runs on the main thread
        // and is not tied to any caller lifecycle.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new ConfigNotifyJob(onResult, result, null));
    }

    /**
     * Overrides the network-failure path so the callback hears null instead of nothing.
     */
    @Override
    public final void onFailure(@NotNull Call call, @NotNull IOException e) {
        // On network failure, inform a null result
        dispatch(null);
        // The null result is queued before the trace is printed.
        e.printStackTrace();
    }

    @Override
    public final void handleError() {
        // On callback error, inform a null result
        dispatch(null);
    }
}
