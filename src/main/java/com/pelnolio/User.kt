/*
 * Serializable database record for a user, with an indexed email for lookups and a role that
 * defaults to CLIENT.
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
 * A fresh random UUID is the id when none is passed; termsAccepted and createdAt stay null until
 * set, and grills holds string ids of Grill records.
 */
@Serializable
data class User(
    override val _id: @Contextual UUID = UUID.randomUUID(),
    @Index val email: String,
    val name: String,
    val phoneNumber: String,
    val role: Role = Role.CLIENT,
    val newsletter: Boolean = false,
    val termsAccepted: @Contextual Instant? = null,
    @MultipleReferences(Grill::class) val grills: Set<String> = setOf(),
    val createdAt: @Contextual Instant? = null,
): HasId<UUID>
