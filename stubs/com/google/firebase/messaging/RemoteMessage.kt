// Stand-in for Firebase's push message: the notification part that the app shows.
package com.google.firebase.messaging

class RemoteMessage(val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
