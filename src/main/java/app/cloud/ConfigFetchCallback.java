/*
 * Reports the outcome of an OkHttp call as a boolean to an optional lambda. It passes false on a
 * transport failure or on any error while reading, parsing or applying the body. It passes true
 * once the "data" object is saved to RemoteDataStore and applied to CloudApi.instance.
 */
package app.cloud;


import com.google.gson.JsonObject;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import remote.RemoteDataStore;
import app.common.GsonUtil;

/**
 * A custom callback that executes a lambda on completion or failure.
 */
public final class ConfigFetchCallback implements Callback {
    /**
     * May be null, and each callback path checks it before invoking.
     */
    public final Function1<Boolean, Unit> onResult;

    public ConfigFetchCallback(Function1<? super Boolean, Unit> onResult) {
        this.onResult = (Function1<Boolean, Unit>) onResult;
    }

    /**
     * Invoked on failure. Calls onResult(false) and prints stack trace.
     */
    @Override
    public final void onFailure(@NotNull Call call, @NotNull IOException e) {
        Function1<Boolean, Unit> cb = this.onResult;
        if (cb != null) {
            // The lambda hears false before the stack trace is printed.
            cb.invoke(Boolean.FALSE);
        }
        e.printStackTrace();
    }

    /**
     * Handles the HTTP response. Parses the "data" object, applies it, and invokes callback(true) on success.
     */
    @Override
    public final void onResponse(@NotNull Call call, @NotNull Response response) {
        Function1<Boolean, Unit> cb = this.onResult;
        try {
            ResponseBody body = response.body();
            // A null body or null string reaches neither invoke, so the lambda gets no result at
            // all for that response.
            if (body != null) {
                String raw = body.string();
                if (raw != null) {
                    // Expects a shape like {"data":{...}}. A missing "data" key, a non-object
                    // value or an empty body all throw here and end in false below.
                    JsonObject data = GsonUtil.getGson().fromJson(raw, JsonObject.class).get("data").getAsJsonObject();
                    RemoteDataStore.save(data);
                    // The save happens first, so if applyUserInfo throws, the data stays stored
                    // while the lambda still receives false.
                    CloudApi.instance.applyUserInfo(data);
                    if (cb != null) {
                        cb.invoke(Boolean.TRUE);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (cb != null) {
                cb.invoke(Boolean.FALSE);
            }
        }
    }
}
