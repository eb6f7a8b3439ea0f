package app.ads;

import com.google.gson.k_2;

import app.cloud.EventReporter;

import hf.ConfigCallback;

import kf.EventDispatcher;

import org.jetbrains.annotations.NotNull;

public final class ConfigListener implements ConfigCallback {
    @Override
    public final void onConfigLoaded(@NotNull k_2 config) {
        EventReporter eventReporter = EventReporter.INSTANCE;
        EventDispatcher eventDispatcher = EventDispatcher.INSTANCE;
        eventDispatcher.dispatch(null, config, 0L, false);
    }
}
