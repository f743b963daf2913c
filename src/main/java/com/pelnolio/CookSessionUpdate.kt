/*
 * Describes one timestamped reading from a grill during a cook session, linked by reference to a
 * CookSession and a Grill; each reading field is nullable, so one update may carry any subset of
 * them.
 */
package com.pelnolio

import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.Index
import com.lightningkite.lightningdb.IndexSet
import com.lightningkite.lightningdb.References
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The compound index on session then time serves lookups of one session's updates in time order.
 */
@Serializable @IndexSet(["session", "time"])
data class CookSessionUpdate(
    @Contextual override val _id: UUID = UUID.randomUUID(),
    @References(CookSession::class) @Contextual val session: UUID,
    @Index @References(Grill::class) val grillId: String,
    @Contextual val time: Instant = Instant.now(),

    val chamber: Short? = null,
    val chamberGoal: Short? = null,
    val probeNumber: Byte? = null,
    val probeName: String? = null,
    val probeTemp: Short? = null,
    val probeGoal: Short? = null,
    val mode: GrillMode? = null,
): HasId<@Contextual UUID>
