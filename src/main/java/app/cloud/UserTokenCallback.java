/*
 * Handles the user token response. When there is a body, it reads "token", saves it in MMKV under
 * KEY_USER_TOKEN and applies the body to the shared CloudApi. It then passes the token and
 * callback to CloudApi.launchTask. The error and network-failure paths pass a null token instead,
 * so launchTask is called on every outcome. tokenFetching is cleared on network failure, and also
 * after the base class has handled a response.
 */
package app.cloud;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import storage.MmkvInitializer;

public final class UserTokenCallback extends CloudApi.ApiCallback {
    public final Function1<String, Unit> callback;

    public UserTokenCallback(Function1<? super String, Unit> fn) {
        this.callback = (Function1<String, Unit>) fn;
    }

    @Override 
    public final void handleResult(boolean success, JsonElement body, int code) {
        JsonObject json;
        String token = null;
        if (body != null) {
            json = body.getAsJsonObject();
            token = json.get("token").getAsString();
            String key = "KEY_USER_TOKEN";
            // The key is a constant, so this block always runs; storage errors are swallowed and
            // do not stop applyUserInfo or the launch.
            if (!TextUtils.isEmpty(key)) {
                try {
                    if (MmkvHolder.mmkv == null) {
                        synchronized (MmkvInitializer.class) {
                            if (MmkvHolder.mmkv == null) {
                                MmkvInitializer.init();
                                MmkvHolder.mmkv = MMKV.defaultMMKV();
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                    }
                    MMKV mmkv = MmkvHolder.mmkv;
                    if (mmkv != null) {
                        mmkv.encode(key, token);
                    }
                } catch (Throwable unused) {}
            }
            CloudApi.instance.applyUserInfo(json);
        }
        // Reached with a null token when the body is null.
        CloudApi.launchTask(token, this.callback);
    }

    @Override 
    public final void handleError() {
        CloudApi.launchTask((String) null, this.callback);
    }

    @Override 
    public final void onFailure(@NotNull Call call, @NotNull IOException ex) {
        CloudApi.tokenFetching = false;
        ex.printStackTrace();
        CloudApi.launchTask((String) null, this.callback);
    }

    @Override 
    public final void onResponse(@NotNull Call call, @NotNull Response response) {
        // The base class handles the response first; the flag is cleared only after it returns.
        super.onResponse(call, response);
        CloudApi.tokenFetching = false;
    }
}
