/*
 * Forwards Firebase Cloud Messaging callbacks, new tokens and incoming messages, to the
 * application singleton; the service itself keeps no state.
 */
package com.ralsavel.ganga.data.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.ralsavel.ganga.GangAApplication

class O2FirebaseMessageService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        GangAApplication.getInstance().onCreatedNewFcmID(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val body = remoteMessage.notification?.body
        val data = remoteMessage.data
        // Data pairs travel as one JSON object string, and a missing notification body becomes an
        // empty string.
        val payloadJson = Gson().toJson(data)
        GangAApplication.getInstance().onReceiveFcmMessage(body ?: "", payloadJson)
    }
}
