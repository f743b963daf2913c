/*
 * Describes a grill stored through lightningdb and keyed by its String _id, with its online state,
 * any current cook session, its versions, connection times and linked users.
 */
package com.pelnolio

import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.Index
import com.lightningkite.lightningdb.MultipleReferences
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Only _id, name, currentSession and isOnline can be read from outside. The private constructor
 * properties are still part of the serialized form.
 */
@Serializable
data class Grill(
    override val _id: String,
    private val deviceSecret: String = "",
    private val clientSecret: String = "",
    @Index
    val name: String = "Camp Chef Grill",
    val currentSession: CookSession? = null,
    val isOnline: Boolean = false,
    private val model: String = "DLX",
    private val mcuVersion: String = "UNKNOWN",
    private val wifiVersion: String = "UNKNOWN",
    private val lastRegisteredAt: @Contextual Instant? = null,
    private val lastConnectedAt: @Contextual Instant? = null,
    private val lastDisconnectedAt: @Contextual Instant? = null,
    private val lastWifiRssi: Byte = 0,

    @MultipleReferences(User::class) private val users: Set<@Contextual UUID> = setOf(),
    private val userEmails: Set<String> = setOf(),
): HasId<String> {
    /**
     * Read from _id on each access, with no backing field, so it is never serialized separately.
     */
    val macAddress: String get() = _id
}
