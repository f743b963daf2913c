package com.pelnolio

import com.lightningkite.lightningdb.DataClassPath
import java.util.UUID

/**
 * Typed path to the user a push token belongs to, for querying one user's tokens.
 */
val <K> DataClassPath<K, FcmToken>.user: DataClassPath<K, UUID>
    get() = this[FcmToken::user]
