package com.lanlevio.document.reader.my.pdf.work

import com.google.firebase.messaging.RemoteMessage

class FCMService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onNewToken(s: String) {
    }

    /**
     * Message handling is left to the base class; no payload is read here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }
}
