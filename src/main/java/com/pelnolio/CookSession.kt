/*
 * Describes one stored cook session on a grill, kept as an immutable serializable record with a
 * UUID id. It is indexed by grill, users, start and end. Its probe accessors read the per-probe
 * lists without failing when an index runs past the list.
 */
package com.pelnolio

import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.Index
import com.lightningkite.lightningdb.MultipleReferences
import com.lightningkite.lightningdb.References
import com.lightningkite.lightningdb.ServerFile
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Defaults give each new session a random id, a start of construction time, no end, standby mode
 * and four empty probe slots.
 */
@Serializable
@Suppress("unused")
data class CookSession(
    override val _id: @Contextual UUID = UUID.randomUUID(),
    @Index @References(Grill::class) val grill: String,
    @Index @MultipleReferences(User::class) val users: Set<@Contextual UUID> = setOf(),
    val name: String = "Cook Session",
    val mode: GrillMode = GrillMode.standby,
    val chamberGoal: Short? = null,
    val chamberAlert: Short? = null,
    val probeGoals: List<Short?> = listOf(null, null, null, null),
    val probeNames: List<String?> = listOf(null, null, null, null),
    val history: @Contextual ServerFile? = null,
    @Index @Contextual val start: Instant = Instant.now(),
    @Index @Contextual val end: Instant? = null,
    val notes: String = "",
    val chamberGoalSequence: List<Short> = listOf(),
    val probeGoalSequence: List<ProbeGoalChange> = listOf(),
    val probeNameSequence: List<ProbeNameChange> = listOf(),
    val modeSequence: List<GrillMode> = listOf(),
    val fault: Fault? = null,
) : HasId<UUID> {
    /**
     * Indices at or past the list size yield null, so probeGoal(5) on the default four-slot list
     * returns null.
     */
    fun probeGoal(probe: Int): Short? = if (probe < probeGoals.size) probeGoals[probe] else null
    /**
     * Uses the same bounds rule as probeGoal, applied to the name slots.
     */
    fun probeName(probe: Int): String? = if (probe < probeNames.size) probeNames[probe] else null

}
