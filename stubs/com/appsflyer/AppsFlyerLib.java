// Stand-in for com.appsflyer.AppsFlyerLib (the AppsFlyer SDK is not served): it keeps the logged events
// and the customer id in memory and sends nothing anywhere.
package com.appsflyer;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Names of the events logged in this process, oldest first. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile String customerId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(eventName);
    }

    public void setCustomerIdAndLogSession(String id, Context context) {
        customerId = id;
    }
}
