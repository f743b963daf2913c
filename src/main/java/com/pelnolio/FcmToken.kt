package com.pelnolio

import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.References
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A push token of one device; the token itself is the id, so a device's token is stored once.
 */
@Serializable
data class FcmToken(
    override val _id: String,
    @References(User::class) @Contextual val user: UUID,
) : HasId<String>
