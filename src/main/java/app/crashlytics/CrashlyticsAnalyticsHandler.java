/*
 * Holds the analytics bridge, the logger and a listener list for crash reporting. The bridge and
 * logger start as no-op objects, so they can be used before the analytics connector is available.
 * The constructor registers a DeferredListener holding this handler, to be notified once the
 * deferred connector is available.
 */
package app.crashlytics;

import java.util.ArrayList;

import analytics.AnalyticsConnector;

import breadcrumbs.AnalyticsBridge;
import breadcrumbs.NoOpBridge;

import deferred.DeferredProvider;

import events.AnalyticsLogger;
import events.NoOpLogger;

import app.listeners.DeferredListener;

import registry.DeferredRegistrar;

public final class CrashlyticsAnalyticsHandler {
    /**
     * Volatile, so a later reassignment of bridge or logger is seen by every thread without
     * locking.
     */
    public volatile AnalyticsBridge bridge;
    public final ArrayList listeners;
    public volatile AnalyticsLogger logger;

    public CrashlyticsAnalyticsHandler(DeferredProvider<AnalyticsConnector> deferredProvider) {
        NoOpBridge noOpBridge = new NoOpBridge();
        NoOpLogger noOpLogger = new NoOpLogger();
        this.bridge = noOpBridge;
        this.listeners = new ArrayList();
        this.logger = noOpLogger;
        ((DeferredRegistrar) deferredProvider).whenAvailable(new DeferredListener(this));
    }
}
