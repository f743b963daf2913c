/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification on a fixed
 * channel. It uses the message's title and body, falling back to an app string for the title, and
 * posts the notification only when notification permission is held. New registration tokens are
 * only logged.
 */
package com.pelnolio.iotconnect.notifications

import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.pelnolio.iotconnect.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import logging.LoggerHolder

class PelnoLioNotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val notManager = NotificationManagerCompat.from(this)
        val notBuilder = NotificationCompat.Builder(this, "com.pelnolio.notification.channel.grill")

        message.run {
            // A message without a notification payload gets empty text and the fallback title.
            notBuilder.setContentText(this.notification?.body ?: "")
            notBuilder.setContentTitle(this.notification?.title ?: this@PelnoLioNotificationService.getString(R.string.camp_chef))

            notBuilder.setSmallIcon(R.drawable.ic_notification)

            notBuilder.color = ContextCompat.getColor(this@PelnoLioNotificationService, R.color.accent)
        }
        // The notification permission only exists from API 33 on; below that it counts as granted
        val permissionState = if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
        } else {
            PackageManager.PERMISSION_GRANTED
        }
        // When permission is denied, the notification is dropped without any signal.
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            // Random id so a new message does not replace the one shown before
            notManager.notify((Math.random() * Int.MAX_VALUE).toInt(), notBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
        // The token itself is not passed to the logger or sent anywhere.
        LoggerHolder.log()
    }
}
