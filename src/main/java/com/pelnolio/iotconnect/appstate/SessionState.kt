/*
 * Holds the current cook session, if any, together with the data for each probe. Both factories
 * build a state without a session.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import java.util.Optional

data class SessionState(
    val session: Optional<CookSession>,
    val probes: List<ProbeData>
) {
    companion object {
        /** No session, with the given probes. */
        fun empty(vararg probes: ProbeData) = SessionState(Optional.empty(), probes.toList())

        /**
         * Starts with four placeholder probes, each built from the same values.
         */
        val defaultState = SessionState(
            session = Optional.empty(),
            probes = listOf(
                ProbeData(0, "", 0),
                ProbeData(0, "", 0),
                ProbeData(0, "", 0),
                ProbeData(0, "", 0),
            )
        )
    }
}
