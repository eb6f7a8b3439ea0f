package app.cloud;

import androidx.datastore.preferences.protobuf.h1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.google.gson.h_2;
import com.google.gson.k_2;

import account.UserJsonProcessor;
import login.ui.UserInfo;

public final class ConfigCallback extends CloudApi.ApiCallback {
    public final Function2<UserInfo, Integer, Unit> callback;

    public ConfigCallback(Function2<? super UserInfo, ? super Integer, Unit> fn) {
        super();
        this.callback = (Function2<UserInfo, Integer, Unit>) fn;
    }

    @Override
    public final void handleResult(boolean success, h_2 body, int code) {
        UserInfo info = null;
        if (body != null) {
            // A failure in processing, applying or mapping leaves info null, and the callback
            // still runs.
            try {
                CloudApi api = CloudApi.instance;
                k_2 json = body.d();
                UserJsonProcessor.process(json);
                api.applyUserInfo(json);
                info = h1_2.c0().b(body.d(), UserInfo.class);
            } catch (Throwable th) {
                th.printStackTrace();
                info = null;
            }
        }
        // Both paths deliver through ConfigUpdateJob, so the callback is called once per result.
        ip.e_2.b(ip.e1_2.n, np.t_2.a, 0, new ConfigUpdateJob(this.callback, info, code, null), 2);
    }

    @Override
    public final void handleError() {
        // Errors deliver null info with code 997.
        ip.e_2.b(ip.e1_2.n, np.t_2.a, 0, new ConfigUpdateJob(this.callback, null, 997, null), 2);
    }
}
