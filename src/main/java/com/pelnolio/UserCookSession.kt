package com.pelnolio

import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.Index
import com.lightningkite.lightningdb.References
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A link table connecting a [User] to a [CookSession].
 *
 * @property _id A unique identifier for this object.
 * @property user A reference to a [User] which can be used to access information about them.
 * @property cookSession The [CookSession] the user is connected to.
 * @property start A timestamp indicating when the user connected to the cooking session.
 */
@Serializable
data class UserCookSession(
        @Contextual override val _id: UUID = UUID.randomUUID(),
        @Index @References(User::class) @Contextual val user: UUID,
        @Index @References(CookSession::class) val cookSession: CookSession,
        @Index @Contextual val start: Instant = Instant.now()
) : HasId<UUID>
