// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging): a plain
// stand-in holding the message bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
