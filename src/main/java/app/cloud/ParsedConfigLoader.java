/*
 * Parses a CloudApi result into a ParsedConfig and delivers it to the callback through a
 * ParsedConfigNotifier launched on the main dispatcher. A failed parse and handleError both
 * deliver null, so the callback fires once either way.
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

import login.ParsedConfig;
import app.common.GsonUtil;

/**
 * Parses into ParsedConfig and fires the callback.
 */
public final class ParsedConfigLoader extends CloudApi.ApiCallback {
    public final Function1<ParsedConfig, Unit> onResult;

    public ParsedConfigLoader(Function1<? super ParsedConfig, Unit> onResult) {
        super();
        this.onResult = (Function1<ParsedConfig, Unit>) onResult;
    }

    @Override
    public final void handleResult(boolean success, JsonElement obj, int count) {
        // Stays null when obj is null or conversion throws.
        ParsedConfig resultObj = null;
        if (obj != null) {
            try {
                JsonObject json = obj.getAsJsonObject();
                // success and count are ignored; any JSON object Gson can map to ParsedConfig is
                // accepted.
                Object gcfg = GsonUtil.getGson().fromJson(json, ParsedConfig.class);
                resultObj = (ParsedConfig) gcfg;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        ParsedConfigNotifier task = new ParsedConfigNotifier(onResult, resultObj, null);
        GlobalScope scope = GlobalScope.INSTANCE;
        // The GlobalScope launch on Dispatchers.Main moves the callback to the main thread,
        // whatever thread handleResult was called on.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, task);
    }

    @Override
    public final void handleError() {
        // Errors still produce one callback, with null, through the same main-thread path.
        GlobalScope m = GlobalScope.INSTANCE;

        BuildersKt.launch(m, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new ParsedConfigNotifier(onResult, null, null));
    }
}
