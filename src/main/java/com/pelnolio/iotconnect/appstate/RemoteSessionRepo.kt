/*
 * Declares the remote operations for cook sessions: listing them, applying a modification to one,
 * and loading one by id. Each operation returns a one-shot Single of LocalCookSession data.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import com.lightningkite.lightningdb.Modification
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import io.reactivex.rxjava3.core.Single

interface RemoteSessionRepo {
    val remoteSessions: Single<List<LocalCookSession>>

    fun updateCookSession(
        userCookSessionId: String,
        cookSessionId: String,
        modification: Modification<CookSession>
    ): Single<LocalCookSession>

    fun getSessionWithRecord( sessionId: String): Single<LocalCookSession>
}
