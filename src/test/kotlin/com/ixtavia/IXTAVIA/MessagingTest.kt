/*
 * Checks that MessagingService, given a picture URL in the data and a notification, stores the
 * notification's string form under data. It must also post one notification with that title, body
 * and a big picture style, which opens MainActivity when tapped. The picture comes from the local
 * server, which answers every GET with Server.picture, here the ic_p drawable's bytes.
 */
package com.ixtavia.IXTAVIA

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.service.MessagingService
import com.ixtavia.IXTAVIA.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagingTest : Host() {

    @Test
    fun aMessageIsStoredAndNotifiedWithItsPictureAndOpensMain() {
        Server.picture = app.resources.openRawResource(R.drawable.ic_p).readBytes()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val notification = RemoteMessage.Notification("Results", "Evening results are out")
        service.onMessageReceived(RemoteMessage("sender", mapOf("picture" to Server.url + "picture.png"), notification))
        assertEquals(notification.toString(), pref(Constants.data))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Results", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Evening results are out", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Notification.BigPictureStyle::class.java.name, posted.extras.getString(Notification.EXTRA_TEMPLATE))
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}
