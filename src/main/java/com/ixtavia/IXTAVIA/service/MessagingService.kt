/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens MainActivity. onMessageReceived stores the notification text in preferences and then hands
 * the notification payload and data map to sendNotification. sendNotification builds the
 * notification and, if the data carries a "picture" entry, downloads that image into a big-picture
 * style. It then creates the channel on Android O and later and posts the result. Exceptions
 * thrown by sendNotification are swallowed, so a failed push shows nothing.
 */
package com.ixtavia.IXTAVIA.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.savePrefrence
import com.ixtavia.IXTAVIA.ui.MainActivity

import java.io.IOException
import java.net.URL

class MessagingService : FirebaseMessagingService() {
    /**
     * Incremented once per notification built and passed to setNumber; it lives only as long as
     * this service instance, so it starts again at zero when the service is recreated.
     */
    private var numMessages = 0

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notification = remoteMessage.notification
        val data = remoteMessage.data
        val from = remoteMessage.from
        // from!! throws if the message has no sender, and because this line is outside the try
        // below, that exception is not caught here.
        Log.d("FROM", from!!)
        // For a data-only message notification is null, and null.toString() in Kotlin stores the
        // text "null".
        savePrefrence(Constants.data, notification.toString())
        try {
            // sendNotification dereferences notification with !!, so a data-only message throws
            // there, the catch drops it, and no notification is shown.
            sendNotification(notification, data)
        } catch (e: Exception) {
        }
    }

    override fun onNewToken(token: String) {
    }

    private fun sendNotification(notification: RemoteMessage.Notification?, data: Map<String, String>) {
        val bundle = Bundle()
        // Copies the "picture" value into the launch intent, so MainActivity receives it as an
        // extra under the same key.
        bundle.putString(FCM_PARAM, data[FCM_PARAM])

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtras(bundle)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the latest message's.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = getString(R.string.notification_channel_id)

        val builder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(notification!!.title)
                .setContentText(notification.body)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSound(Uri.parse("android.resource://" + packageName + "/" + R.raw.ring))
                .setContentIntent(pendingIntent)
                .setContentInfo("")
                .setLargeIcon(BitmapFactory.decodeResource(resources,
                        R.drawable.ic_p))
                .setColor(getColor(R.color.grey))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)

                .setSmallIcon(R.drawable.ic_p)


        try {
            val pictureUrl = data[FCM_PARAM]
            // Skips the download when the key is missing or its value is empty.
            if (pictureUrl != null && "" != pictureUrl) {
                val url = URL(pictureUrl)
                // use closes the stream even if decoding throws. decodeStream returns null for
                // undecodable data, and only IOException is caught below, so other failures reach
                // onMessageReceived's catch.
                val bigPicture = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                builder.setStyle(
                        NotificationCompat.BigPictureStyle().bigPicture(bigPicture)
                                .setSummaryText(notification.body)
                )

            }
        } catch (e: IOException) {
        }

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. The system keeps one channel per id, so
        // calling this on every message does not create duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = CHANNEL_DESC
            channel.setShowBadge(true)
            channel.canShowBadge()
            channel.enableLights(true)
            channel.lightColor = Color.GRAY
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
            manager.createNotificationChannel(channel)
        }
        // The fixed id 0 makes each new notification replace the previous one rather than stack.
        manager.notify(0, builder.build())
    }

    companion object {

        private const val CHANNEL_NAME = "FCM"
        private const val CHANNEL_DESC = "Firebase Cloud Messaging"
        /**
         * Serves both as the data key for the image URL and as the intent extra key; it is public
         * so other classes can read the extra.
         */
        const val FCM_PARAM = "picture"
    }
}
