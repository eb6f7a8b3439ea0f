/*
 * Each of the three callbacks funnels into deliver, which posts the outcome through a fresh
 * main-looper Handler, so the Kotlin lambda may touch views.
 */
package app.cloud;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * Result of /system/feedback: true only for code 0, false on any error or network failure, always
 * delivered on the main thread.
 */
public final class FeedbackCallback extends CloudApi.ApiCallback {
    public final Function1<Boolean, Unit> callback;

    public FeedbackCallback(Function1<? super Boolean, Unit> callback) {
        // The cast only narrows the wildcard; a Function1 accepting any supertype of Boolean can
        // take a Boolean.
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public void handleResult(boolean success, JsonElement data, int code) {
        // data and code are ignored; only success reaches the callback.
        deliver(success);
    }

    @Override
    public void handleError() {
        deliver(false);
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        e.printStackTrace();
        deliver(false);
    }

    private void deliver(boolean sent) {
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(sent));
    }
}
