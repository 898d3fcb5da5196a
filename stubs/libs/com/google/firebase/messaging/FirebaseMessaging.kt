// Stand-in for Firebase Cloud Messaging, a push service that can't be reached here: the token is
// made on the device once a run, and messages reach the service only when something hands them in.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String> = Task(UUID.randomUUID().toString())

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    open fun onNewToken(token: String) {
    }
}

class RemoteMessage(val from: String?, val data: Map<String, String>, val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
