// Stand-in for Firebase Cloud Messaging's client (a push service that needs Play services): a
// plain replacement with the members the project calls. The token is made once per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var current: String? = null

    /** This install's push token, made on first request. */
    val token: Task<String>
        get() = Tasks.forResult(current ?: UUID.randomUUID().toString().also { current = it })

    /** Forgets the token; the next request makes a new one. */
    fun deleteToken(): Task<Void> {
        current = null
        return Tasks.forResult(null)
    }

    /**
     * The flag is ignored here, unlike Firebase, which stores it.
     */
    fun setDeliveryMetricsExportToBigQuery(enable: Boolean) = Unit

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
