/*
 * Extends SessionRepo with local persistence; each save emits the stored session or list.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import io.reactivex.rxjava3.core.Single

interface LocalSessionRepo: SessionRepo {

    fun saveSession(session: LocalCookSession): Single<LocalCookSession>

    fun saveSessions(sessions: List<LocalCookSession>): Single<List<LocalCookSession>>
}
