/*
 * Routes analytics events to one of two breadcrumb handlers. onMessage logs the raw message, reads
 * the event name and its params bundle, and picks a handler by the params' origin.
 */
package app.crashlytics;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import analytics.AnalyticsConnector;

import events.BreadcrumbHandler;

import java.util.Locale;

public final class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsEventListener {
    public BreadcrumbHandler crashlyticsEventHandler;
    public BreadcrumbHandler breadcrumbEventHandler;

    public final void onMessage(int i, @Nullable Bundle bundle) {
        Bundle bundle2;
        BreadcrumbHandler breadcrumbHandler;
        // Level 2 is Log.VERBOSE, so the formatted string is built only when verbose logging is
        // enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(i), bundle}), null);
        }
        // A message with no bundle or no "name" entry is dropped, and no handler is called.
        String string = bundle == null ? null : bundle.getString("name");
        if (string != null) {
            Bundle bundle3 = bundle.getBundle("params");
            // Missing params become an empty Bundle, so the origin check reads null and the event
            // goes to the breadcrumb handler.
            if (bundle3 == null) {
                bundle3 = new Bundle();
            }
            // Events whose "_o" param is exactly "clx" go to crashlyticsEventHandler; any other
            // value, including none, goes to breadcrumbEventHandler.
            if ("clx".equals(bundle3.getString("_o"))) {
                bundle2 = bundle3;
                breadcrumbHandler = this.crashlyticsEventHandler;
            } else {
                bundle2 = bundle3;
                breadcrumbHandler = this.breadcrumbEventHandler;
            }
            // Either handler may still be unset; a null handler silently drops the event.
            if (breadcrumbHandler != null) {
                breadcrumbHandler.onEvent(string, bundle2);
            }
        }
    }
}
