/*
 * Builds a live, batched view of the current cook session's recorded updates for graphing.
 * recordObservable reads the signed-in user session, takes the device's first cook session, and
 * switches to getCookUpdates. That merges a one-time query of the session's updates with
 * incremental changes from a watch connection, folds both into one sorted list, and wraps the
 * latest list in a LocalCookSession. Factory passes both dependencies in when a ViewModel provider
 * creates the instance.
 */
package com.pelnolio.iotconnect.graphs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelnolio.CookSession
import com.pelnolio.CookSessionUpdate
import com.pelnolio.api.UserSession
import com.pelnolio.session
import com.pelnolio.iotconnect.mapValue
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.server.CCAuthentication
import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.SortPart
import com.lightningkite.lightningdb.comparator
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.live.toListObservable
import com.lightningkite.lightningdb.path

import logging.LoggerHolder

import io.reactivex.rxjava3.core.Observable

import java.util.Optional
import java.util.concurrent.TimeUnit

class LiveCookViewModel(
    private val deviceStateViewModel: DeviceStateViewModel,
    private val auth: CCAuthentication
) : ViewModel() {

    private fun getCookUpdates(cookSession: CookSession, userSession: UserSession): Observable<Optional<LocalCookSession>> {
        // Updates are matched on this session's id and sorted by time; the 20000 limit applies to
        // the initial fetch, while the watch connection gets a copy with limit 1.
        val query = Query(
            condition = path<CookSessionUpdate>().session eq cookSession._id,
            orderBy = listOf(SortPart(CookSessionUpdate::time)),
            limit = 20000
        )

        // Initial full list merged with live changes from the websocket
        return Observable.merge(
            userSession.cookSessionUpdate.query(query).toObservable()
                .map { ListChange(it) },
            userSession.cookSessionUpdate.watch().doOnSubscribe {
                LoggerHolder.logger.log()
            }.doOnDispose {
                LoggerHolder.logger.log()
            }.doOnNext {
                LoggerHolder.logger.log()
                // Each socket emitted by watch() is sent the same condition and order. Messages
                // that carry a whole list are then dropped, so the full list comes only from the
                // initial query.
                it.send(query.copy(limit = 1))
            }.switchMap { it.messages }
                .filter { it.wholeList == null }
        ).toListObservable(query.orderBy.comparator ?: compareBy<CookSessionUpdate> { it._id })
            .buffer(5000L, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .map { it.last() }
            .map {
                // Emissions are batched every 5 seconds and only the latest list is kept, so the UI
                // rebuilds the session at most once per window; a quiet window emits nothing.
                Optional.of(
                    LocalCookSession.fromNewSessionData(
                        cookSession._id.toString(), cookSession, it
                    )
                )
            }
    }

    /**
     * Each access builds a new chain rather than sharing one stream.
     */
    val recordObservable: Observable<Optional<LocalCookSession>>
        get() {
            // get() throws if the current session is missing, so read this only after sign-in.
            return auth.currentSession.get().let { userSession ->
                deviceStateViewModel.deviceStateObservable.map { it.cookSession }
                    .mapValue
                    .take(1L)
                    .switchMap {
                        // Because of take(1), a later change of the device's cook session does not
                        // redirect this stream; read the property again to follow the new session.
                        getCookUpdates(it, userSession)
                    }

            }
        }

    class Factory(
        private val deviceStateViewModel: DeviceStateViewModel,
        private val auth: CCAuthentication
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and a LiveCookViewModel is always returned, so the unchecked
            // cast only holds when the provider asks for this class.
            return LiveCookViewModel(
                deviceStateViewModel,
                auth
            ) as T
        }
    }
}
