/*
 * Edits the grill's current cook session through the user session's grill endpoint, each time by
 * fetching the grill, building an updated or new CookSession and writing it back. The write always
 * replaces the whole currentSession field, so fields not copied from the fetched session are lost.
 * When probes are updated, empty names and zero goals in the incoming data are filled from the
 * existing session.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import com.pelnolio.Grill
import com.pelnolio.api.UserSession
import com.pelnolio.currentSession
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.utilities.toOptional
import com.lightningkite.lightningdb.modification
import io.reactivex.rxjava3.core.Single
import java.util.Optional

class CCGrillApi(
    private val auth: CCAuthentication
) : ICCGrillApi {
    /**
     * The session is fetched from auth on every access rather than cached.
     */
    val userSession: UserSession
        get() {
            return auth.currentSession.get()
        }

    fun detail(id: String): Single<Grill> {
        return userSession.grill.detail(id)
    }

    /**
     * The returned value is the locally built session, not a value read back from the server.
     */
    override fun setAlertGoal(grillId: String, temp: Int): Single<CookSession> {
        return detail(grillId).flatMap { grill ->
            val updatedSession = grill.currentSession?.copy(chamberAlert = temp.toShort())
                ?: CookSession(grill = grill._id, chamberAlert = temp.toShort())
            userSession.grill.modify(grillId, modification {
                it.currentSession assign updatedSession
            }).map { updatedSession }
        }
    }

    /**
     * An existing session is cleared and an empty Optional is emitted; otherwise a fresh session
     * for the grill is created and returned.
     */
    override fun toggleRecording(grillId: String): Single<Optional<CookSession>> {
        return userSession.grill.detail(grillId).flatMap { grill ->
            val existingSession = grill.currentSession != null
            val newSession: CookSession? = if (existingSession) null else CookSession(grill = grill._id)
            userSession.grill.modify(grillId, modification {
                it.currentSession assign newSession
            }).map { newSession.toOptional() }
        }
    }

    override fun updateLiveSession(grillId: String, name: String, notes: String): Single<LocalCookSession> {
        return detail(grillId).flatMap { grill ->
            val updateSession = grill.currentSession?.copy(name = name, notes = notes)
                ?: CookSession(grill = grill._id, name = name, notes = notes)
            userSession.grill.modify(grillId, modification {
                it.currentSession assign updateSession
            }).doOnSuccess {
                logging.Logger.c()
            }.map {
                // The session's _id becomes the local record id.
                LocalCookSession.fromNewSession(updateSession._id.toString(), updateSession)
            }
        }
    }

    /**
     * Unlike the other edits, this one emits the Grill result of modify.
     */
    override fun updateProbes(grillId: String, probeData: List<ProbeData>): Single<Grill> {
        logging.Logger.c()
        return detail(grillId).flatMap { grill ->
            val names = probeData.getProbeNames(grill.currentSession)
            val goals = probeData.getProbeGoals(grill.currentSession)

            val updateSession = grill.currentSession?.copy(probeNames = names, probeGoals = goals)
                ?: CookSession(grill = grill._id,  probeNames = names, probeGoals = goals)

            logging.Logger.c()
            userSession.grill.modify(grillId, modification {
                it.currentSession assign updateSession
            }).doOnSuccess {
                logging.Logger.c()
            }
        }
    }


    /**
     * Gets the probe names to store, taking each name from the probe data and falling back to the current cook session's name at the same index when the probe name is empty
     * @param[currentCook] Cook session currently on the grill, if any
     */
    private fun List<ProbeData>.getProbeNames(currentCook: CookSession?): List<String> {
        // If the session has no names, incoming names are used as they are, empty ones included.
        return when (currentCook?.probeNames) {
            null -> {
                map { it.name }
            }

            else -> {
                mapIndexed { index, probe ->
                    val sessionName = if (probe.name.isEmpty()) currentCook!!.probeNames!!.getOrNull(index) else null
                    when {
                        probe.name.isEmpty() && sessionName != null -> sessionName
                        else -> probe.name
                    }
                }
            }
        }
    }

    /**
     * Gets the probe goals to store, taking each goal from the probe data and falling back to the current cook session's goal at the same index when the probe goal is zero
     * @param[currentCook] Cook session currently on the grill, if any
     */
    private fun List<ProbeData>.getProbeGoals(currentCook: CookSession?): List<Short> {
        return when (currentCook?.probeGoals) {
            null -> {
                map { it.goal }
            }

            else -> {
                mapIndexed { index, probe ->
                    val sessionGoal = if (probe.goal == 0.toShort()) currentCook!!.probeGoals!!.getOrNull(index) else null
                    when {
                        probe.goal == 0.toShort() && sessionGoal != null -> sessionGoal
                        else -> probe.goal
                    }
                }
            }
        }
    }
}
