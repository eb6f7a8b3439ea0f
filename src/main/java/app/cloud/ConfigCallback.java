/*
 * Turns a cloud config response into a UserInfo and hands it to a callback on the main dispatcher,
 * together with the response code. A body is first run through UserJsonProcessor and applied to
 * the shared CloudApi instance, and then parsed with Gson. Any failure in those steps yields a
 * null UserInfo but still posts the callback. The error path posts a null UserInfo with code 997,
 * so the callback runs once for each outcome.
 */
package app.cloud;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import account.UserJsonProcessor;
import login.ui.UserInfo;
import app.common.GsonUtil;

public final class ConfigCallback extends CloudApi.ApiCallback {
    public final Function2<UserInfo, Integer, Unit> callback;

    public ConfigCallback(Function2<? super UserInfo, ? super Integer, Unit> fn) {
        super();
        this.callback = (Function2<UserInfo, Integer, Unit>) fn;
    }

    @Override
    public final void handleResult(boolean success, JsonElement body, int code) {
        UserInfo info = null;
        if (body != null) {
            try {
                CloudApi api = CloudApi.instance;
                JsonObject json = body.getAsJsonObject();
                UserJsonProcessor.process(json);
                api.applyUserInfo(json);
                // Gson's getAsJsonObject returns the same object, so this parse reads the same
                // JsonObject that process and applyUserInfo were given.
                info = GsonUtil.getGson().fromJson(body.getAsJsonObject(), UserInfo.class);
            } catch (Throwable th) {
                th.printStackTrace();
                info = null;
            }
        }
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ConfigUpdateJob(this.callback, info, code, null));
    }

    @Override
    public final void handleError() {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ConfigUpdateJob(this.callback, null, 997, null));
    }
}
