package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import com.lightningkite.lightningdb.Modification
import v8.Single

interface RemoteSessionRepo {
    val remoteSessions: Single<*>

    /**
     * Applies the modification to the cook session identified by both ids.
     */
    fun updateCookSession(
        userCookSessionId: String,
        cookSessionId: String,
        modification: Modification<CookSession>
    ): Single<*>

    fun getSessionWithRecord( sessionId: String): Single<*>
}
