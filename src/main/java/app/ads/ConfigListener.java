/*
 * Forwards each loaded JSON config to the shared EventDispatcher, calling dispatch with null, the
 * config, 0L and false.
 */
package app.ads;

import com.google.gson.JsonObject;

import app.cloud.EventReporter;

import hf.ConfigCallback;

import events.EventDispatcher;

import org.jetbrains.annotations.NotNull;

public final class ConfigListener implements ConfigCallback {
    @Override
    public final void onConfigLoaded(@NotNull JsonObject config) {
        EventReporter eventReporter = EventReporter.INSTANCE;
        EventDispatcher eventDispatcher = EventDispatcher.instance;
        eventDispatcher.dispatch(null, config, 0L, false);
    }
}
