package com.lanlevio.document.reader.my.pdf.work

import app.cloud.CloudApi
import com.google.firebase.messaging.RemoteMessage

class FCMService : com.google.firebase.messaging.FirebaseMessagingService() {

    /** The new push token goes to the backend once a user token is there (a guest one if need be). */
    override fun onNewToken(s: String) {
        CloudApi.withUserToken { _: String? -> CloudApi.instance.uploadPushToken(s) }
    }

    /**
     * Message handling is left to the base class; no payload is read here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }
}
