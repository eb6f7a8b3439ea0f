// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics is not served): the
// public name some callers use; it hands each exception to app.crashlytics.CrashlyticsRecorder, the tree's own
// copy of this class, whose core (stubs/reporting) keeps the events in memory and sends nothing anywhere.
package com.google.firebase.crashlytics;

import app.crashlytics.CrashlyticsRecorder;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        CrashlyticsRecorder.getInstance().recordException(throwable);
    }
}
